/*
 * Runs a video download named by intent extras while showing its progress and, when ads are
 * allowed, a native ad sized to the screen. A listener on the StoragePaths singleton updates the
 * bar and text. On completion it sets the "lovecall_isVideo" flag and the text "Apply it", which
 * makes the progress area a tap target that closes the screen. The close button and back both end
 * through finishWithResult. onDestroy detaches the listener and destroys the ad.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.brisadex.colorflash.screen.AdGate;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.utils.SharedPrefs;
import com.brisadex.colorflash.screen.utils.StoragePaths;
import com.brisadex.colorflash.screen.utils.VideoFileCallback;
import com.umeng.analytics.MobclickAgent;

public class CallDownActivity extends FragmentActivity {

    private ImageView closeButton;
    private RelativeLayout progressLayout;
    TextView progressText;
    ProgressBar progressBar;
    NativeExpressAdView nativeAdView;
    RelativeLayout adPlaceholder;

    /**
     * Returns result code 1113 with an empty intent to whichever activity started this one.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        setResult(1113, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_down);
        // Cleared at start so the flag reads true only after this download completes.
        SharedPrefs.saveBoolean(this,"lovecall_isVideo",false);
        progressBar = findViewById(R.id.dowanload_progress);//get a reference to the download ProgressBar
        progressLayout = findViewById(R.id.dowanload_barreal);
        progressText = findViewById(R.id.dowanload_textnum);
        closeButton = findViewById(R.id.close_window);
        adPlaceholder = findViewById(R.id.video_adplaceholder);
        if (AdGate.canShowAds(this)) {
            nativeAdView = new NativeExpressAdView(this);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = getResources().getDisplayMetrics().density;
            // Converts the screen width to dp and rounds it. For example, 1080 px at density 2.625
            // is 411.4 dp, plus 0.5 truncates to 411, which is then clamped to 280–1200.
            int adWidthDp = (int) ((outMetrics.widthPixels / density) + 0.5F);
            if (adWidthDp < 280) {
                adWidthDp = 280;
            } else if (adWidthDp > 1200) {
                adWidthDp = 1200;
            }
            // Height is two thirds of the width minus 20. A 411 dp width gives 822 / 3 = 274,
            // minus 20 = 254. A 360 dp width gives 220, which the clamp raises to 250.
            int adHeightDp = adWidthDp * 2 / 3 - 20;
            if (adHeightDp < 250) {
                adHeightDp = 250;
            } else if (adHeightDp > 1200) {
                adHeightDp = 1200;
            }
            AdSize adSize = new AdSize(adWidthDp, adHeightDp);//Clamp the ad size so that the advertisement does not overflow the screen
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            nativeAdView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
            nativeAdView.setAdSize(adSize);
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            nativeAdView.setVideoOptions(videoOptions);
            VideoController videoController = nativeAdView.getVideoController();
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
            nativeAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Checks the ad gate again when the ad arrives, because the earlier check was
                    // made before the load.
                    if (AdGate.canShowAds(CallDownActivity.this) && adPlaceholder != null) {
                        FrameLayout nativeView = (FrameLayout) LayoutInflater.from(CallDownActivity.this).inflate(R.layout.nativeview_layout, adPlaceholder, false);
                        adPlaceholder.setVisibility(View.VISIBLE);
                        nativeView.removeAllViews();
                        ViewGroup parent = (ViewGroup) nativeAdView.getParent();//Clear the parent adview to avoid the error of attaching the multiple adviews.
                        if (parent != null) {
                            parent.removeAllViews();
                        }
                        nativeView.addView(nativeAdView);//Add the nativeAdView
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(nativeView);//Add the native ads frame
                    }
                }
            });
            nativeAdView.loadAd(adRequest);
        }
        // Set before the download is started below, so the start callback reaches this listener.
        StoragePaths.getInstance().listener = new StoragePaths.DownloadListener() { //Set the interface to calculate the percentage of progress bar according to callback
            @Override
            public void onDownloadStart() {
                progressBar.setProgress(0);
                progressText.setText("Loading...0%");
            }

            @Override
            public void onDownloadProgress(float progress) {
                // Progress is a fraction scaled to percent and truncated. For example, 0.456
                // becomes 45 for both the bar and the text.
                progressBar.setProgress((int) (progress * 100));
                int percent = (int) (progress * 100);
                progressText.setText("Loading..." + percent + "%");
            }

            @Override
            public void onDownloadComplete() {
                SharedPrefs.saveBoolean(CallDownActivity.this,"lovecall_isVideo",true);
                progressText.setText("Apply it");
            }
        };
        StoragePaths storagePaths = StoragePaths.getInstance();
        String videourl = getIntent().getStringExtra("videourl");//Get the incoming video object and download the video
        String fullEnPath = getIntent().getStringExtra("fullEnPath");
        String videoFileName = getIntent().getStringExtra("videoFileName");
        // The chained call receives the URL, this activity, and a VideoFileCallback built from the
        // storage singleton, the target path and the file name taken from the extras.
        com.a.a.a_2.a(videourl).a(CallDownActivity.this).a(new VideoFileCallback(storagePaths, fullEnPath, videoFileName));
        closeButton.setOnClickListener((View view) -> finishWithResult());
        progressLayout.setOnClickListener((View view) -> {
            String status = progressText.getText().toString();
            // The label doubles as state: only after onDownloadComplete sets "Apply it" does a tap
            // close the screen with a success toast.
            if ("Apply it".equals(status)) {
                finish();
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.a.a.a_2.a().d();
        // Detaches the listener so the singleton stops updating this destroyed activity's views.
        StoragePaths.getInstance().listener = null;
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the analytics session in step with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
