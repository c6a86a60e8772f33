/*
 * Shows a call-screen preview of one video theme and lets the user either download it or apply it
 * as the incoming-call video. The intent extras pick between two modes: a bundled raw video that
 * plays at once, or a remote video identified by the tail of its URL, which plays from local
 * storage once a stored flag marks it as downloaded. Otherwise a preview image is shown with a
 * "Download" label. Tapping the content area reads that label: "Apply it" stores the choice in
 * SharedPrefs and asks to become the default dialer. "Download" checks storage permission and
 * opens CallDownActivity for result, and the result handler plays the file through playVideo.
 */
package com.brisadex.colorflash.screen.actvity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.task.TaskManager;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.brisadex.colorflash.screen.LoveLyApp;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.SharedPrefs;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.brisadex.colorflash.screen.utils.StoragePaths;
import com.brisadex.colorflash.screen.utils.VideoDbHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CallPlayActivity extends AppCompatActivity {
    private RelativeLayout contentLayout;
    CallVideoView videoView;
    private ImageView imageView;
    private TextView actionText;
    private ImageView hangupView;
    
    /**
     * Built fresh on each startDownload call.
     */
    private Intent downloadIntent;

    /**
     * Set only in remote mode, so it stays null for bundled raw videos.
     */
    private String videoUrl;
    private String fullFlashPath;
    /**
     * The URL text after its last "/", e.g. "a/b/clip.mp4" gives "clip.mp4"; it doubles as the
     * SharedPrefs key of the downloaded flag and as the local file name.
     */
    private String videoFileName;
    /**
     * Checked only on API 23 and up, before a download is started.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Reloaded after every close so a later tap on the name view has an ad ready.
     */
    public InterstitialAd interstitialAd;
    private YoYo.YoYoString swing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_play);
        PublisherAdView adView = findViewById(R.id.callplay_banner);
        // Banner spans the full width at 60 dp high.
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // A shown interstitial cannot be shown again, so a new request is made to refill
                // it.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Analytics are tagged with the theme event so this screen's ad clicks can be told
                // apart from other screens.
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.themeEvent, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.themeEvent, "show");
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        videoView = findViewById(R.id.callplay_payview);
        imageView = findViewById(R.id.callplay_imgview);
        actionText = findViewById(R.id.callplay_text);
        contentLayout = findViewById(R.id.callplay_real);
        hangupView = findViewById(R.id.callplay_jieting);
        Animation scaleAnimation= AnimationUtils.loadAnimation(this, R.anim.lovescale);
        findViewById(R.id.calltails_nameclick).setAnimation(scaleAnimation);
        scaleAnimation.start();
        // Only the literal extra value "videotype" selects the bundled raw video; a missing or
        // different value falls through to the remote branch.
        if ("videotype".equals(getIntent().getStringExtra("videotype"))){
            actionText.setText("Apply it");
            // Builds an android.resource URI from the package name and raw id, falling back to
            // changer1 when the extra is absent.
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + getIntent().getIntExtra("videoraw", R.raw.changer1)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping is set on the player, and the completion listener below restarts
                    // playback as a second guard.
                    mp.setLooping(true);
                    mp.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so VideoView neither shows its
                    // error dialog nor calls the completion listener, which would restart the
                    // broken video.
                    mp.reset();
                    stopVideo();
                    return true;
                }
            });
        } else {
            videoUrl = getIntent().getStringExtra("videourl");
            if (!TextUtils.isEmpty(videoUrl)) {
                StringBuffer stringBuffer = new StringBuffer(videoUrl);
                // Deletes everything up to and including the last "/", and a URL without "/" is
                // kept whole because lastIndexOf returns -1.
                stringBuffer.delete(0, stringBuffer.lastIndexOf("/") + 1);
                videoFileName =  stringBuffer.toString();
                fullFlashPath = StoragePaths.getDirPath("fullflash");
                // Written true only by playVideo, so a file counts as downloaded once it has been
                // played here.
                downloaded = SharedPrefs.getBoolean(this, videoFileName, false);
                if (downloaded) {
                    playVideo(fullFlashPath, videoFileName);
                } else {
                    actionText.setText("Download");
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    loadPreviewImage();
                }
            } else {
                // With no URL there is no file name or directory either, so a later Download tap
                // passes nulls to CallDownActivity.
                actionText.setText("Download");
                videoView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                loadPreviewImage();
            }

        }
        // The label text acts as the screen state: "Apply it" means a playable video is showing,
        // and anything else means the download path.
        contentLayout.setOnClickListener(v -> {
            if ("Apply it".equals(actionText.getText().toString())) {
                //保存视频到默认来电彩铃
                SharedPrefs.saveString(CallPlayActivity.this, "videotype", getIntent().getStringExtra("videotype"));
                if ("videotype".equals(getIntent().getStringExtra("videotype"))) {
                    // Each branch writes "videopath", as an int resource id for raw videos and as
                    // a string file path for downloaded ones, so readers must know which type to
                    // expect from "videotype".
                    if (!isDefaultDialer()) {
                        // On API 23+ the system dialog to change the default dialer is opened, and
                        // its result is not awaited, so no success toast is shown on this path.
                        if (Build.VERSION.SDK_INT >= 23) {
                            SharedPrefs.saveInt(CallPlayActivity.this, "videopath", getIntent().getIntExtra("videoraw", R.raw.changer1));
                            Intent intent =
                                    new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                            intent.putExtra(
                                    TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                    getPackageName());
                            startActivity(intent);
                        } else {
                            SharedPrefs.saveInt(CallPlayActivity.this, "videopath", getIntent().getIntExtra("videoraw", R.raw.changer1));

                            Toast.makeText(CallPlayActivity.this, "success", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        SharedPrefs.saveInt(CallPlayActivity.this, "videopath", getIntent().getIntExtra("videoraw", R.raw.changer1));

                        Toast.makeText(CallPlayActivity.this, "success", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (!isDefaultDialer()) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // Directory and file name are joined with no separator added, so
                            // fullFlashPath must already end in one.
                            SharedPrefs.saveString(CallPlayActivity.this, "videopath", fullFlashPath + videoFileName);
                            Intent intent =
                                    new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                            intent.putExtra(
                                    TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                                    getPackageName());
                            startActivity(intent);
                        } else {
                            SharedPrefs.saveString(CallPlayActivity.this, "videopath", fullFlashPath + videoFileName);
                            Toast.makeText(CallPlayActivity.this, "success", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SharedPrefs.saveString(CallPlayActivity.this, "videopath", fullFlashPath + videoFileName);
                        Toast.makeText(CallPlayActivity.this, "success", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // 下载
                if (Build.VERSION.SDK_INT >= 23 && !hasAllPermissions(REQUIRED_PERMISSIONS, this)) {
                    // The request code is not checked in onRequestPermissionsResult, so any grant
                    // result from this screen can start a download.
                    ActivityCompat.requestPermissions(CallPlayActivity.this,
                            REQUIRED_PERMISSIONS, 0x12d);
                } else {
                    startDownload();
                }
            }


        });
        // The interstitial is shown after ThemesActivity is started, so it appears on top of the
        // new screen.
        findViewById(R.id.callplay_nameview).setOnClickListener(v -> {
            startActivity(new Intent(CallPlayActivity.this, ThemesActivity.class));

            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        });
        // 动画
        swing = YoYo.with(Techniques.Swing)
                .duration(1000)
                .repeat(YoYo.INFINITE)
                .playOn(hangupView);
    }
    /**
     * Assigned only in onCreate's remote branch and not updated after a download returns.
     */
    private boolean downloaded;
    /**
     * Called when a downloaded file is ready. It marks the file as downloaded, records it in the
     * video database with the photo URL, and swaps the image view for the looping video. The
     * insert runs on every call.
     */
    private void playVideo(String fullFlashPath, String videoFileName) {
        actionText.setText("Apply it");
        SharedPrefs.saveBoolean(this, videoFileName, true);
        VideoDbHelper.insertVideo(VideoDbHelper.getDatabase(this, false), videoFileName, fullFlashPath
                + videoFileName, getIntent().getStringExtra("photourl"));
        videoView.setVideoPath(fullFlashPath + videoFileName);
        videoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                stopVideo();
                return true;
            }
        });
    }

    /**
     * Exceptions from stopPlayback are printed and swallowed, so this is callable from the error
     * listener and onDestroy in any player state.
     */
    void stopVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the system default dialer package with this app's package. Below API 23 it always
     * returns false, and a null service or null default package also gives false.
     */
    public boolean isDefaultDialer() {
        if (Build.VERSION.SDK_INT >= 23 ) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
            return telecomManager != null
                    && telecomManager.getDefaultDialerPackage() != null
                    && telecomManager.getDefaultDialerPackage().equals(getPackageName());
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x459 matches startDownload's request code. The result code is ignored, and playback
        // depends only on the stored "lovecall_isVideo" flag.
        if (requestCode == 0x459) {
            boolean isVideo = SharedPrefs.getBoolean(this, "lovecall_isVideo", false);
            if (isVideo) {
                playVideo(fullFlashPath, videoFileName);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo();
        // swing is always assigned at the end of onCreate, so it is non-null here.
        swing.stop();
        TaskManager.getInstance().release();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, which resumes the view whenever it is not playing.
        if (videoView.canPause()) {
            videoView.pause();
        }
        MobclickAgent.onPause(this);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial blocks the download, and so does an empty result array from an
        // interrupted request.
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            startDownload();
        }
    }

    private void startDownload() {
        // Hands over the URL, the target directory (under the key "fullEnPath"), the file name and
        // the preview image URL, which CallDownActivity uses for the download.
        downloadIntent =   new Intent(this, CallDownActivity.class);
        downloadIntent.putExtra("videourl", videoUrl);
        downloadIntent.putExtra("fullEnPath", fullFlashPath);
        downloadIntent.putExtra("videoFileName", videoFileName);
        downloadIntent.putExtra("imgurl", getIntent().getStringExtra("photourl"));
        startActivityForResult(downloadIntent, 0x459);
    }

    private void loadPreviewImage() {
        // Shows the image from the "photourl" extra in place of the video.
        Glide.with(this).load(getIntent().getStringExtra("photourl")).c().into(imageView);
    }

    /**
     * Returns true when no listed permission is denied. Below API 23 nothing counts as denied, so
     * the result is true, and an empty array also gives true.
     */
    public static boolean hasAllPermissions(String[] permissions, Activity activity) {
        List<String> deniedPermissions = new ArrayList<>();
        // 权限检查
        for (String permission : permissions) {
            boolean isDenied = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED);
            if (isDenied) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.size() <= 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the video after onPause paused it.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
        MobclickAgent.onResume(this);
    }
}
