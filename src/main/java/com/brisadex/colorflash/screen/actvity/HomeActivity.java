/*
 * Home menu screen: four tappable views open the call, roses and download screens, and each tap
 * also shows the interstitial ad if one has loaded. onCreate sets up a banner and the
 * interstitial, whose close callback requests a new one, and registers the activity itself as the
 * click listener. onDestroy destroys the banner, and onPause and onResume report to Umeng
 * analytics.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.brisadex.colorflash.screen.LoveLyApp;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.umeng.analytics.MobclickAgent;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Created and first loaded in onCreate; onClick checks it for null and isLoaded before showing
     * it.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onClick(View v) {
        // Dispatches by view id: call_img and call_view both open CallActivity, and any other id
        // does nothing. Each case starts the screen first, then shows the ad only if it is ready.
        switch (v.getId()){
            case R.id.call_img:{
                startActivity(new Intent(this,CallActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }break;
            case R.id.rose_img:{
                startActivity(new Intent(this,RosesActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }break;
            case R.id.download_img:{
                startActivity(new Intent(this,DownLoadActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }break;
            case R.id.call_view:{
                startActivity(new Intent(this,CallActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 19 and up gets a translucent status bar, set before setContentView inflates the
        // layout.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_home);
        final PublisherAdView adView = findViewById(R.id.main_banner);
        //设置banner显示大小，屏幕宽度，60（高度）
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-mb-app-pub-0000000000000000/0000000000/0000000000");
        //设置广告监听器
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each interstitial can be shown once, so a new one is requested after it closes,
                // ready for the next tap.
                super.onAdClosed();
                //重新请求新广告
                interstitialAd.loadAd(new AdRequest.Builder().build());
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
                // Logs a main-screen interstitial event tagged "left" when an ad tap leaves the
                // app; onAdOpened sends "show" in the same category.
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.mainEvent, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.mainEvent, "show");
            }
        });
        //全屏广告开始请求广告
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // These four ids are exactly the cases onClick handles.
        findViewById(R.id.call_img).setOnClickListener(this);
        findViewById(R.id.download_img).setOnClickListener(this);
        findViewById(R.id.rose_img).setOnClickListener(this);
        findViewById(R.id.call_view).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // After the superclass call, the banner is looked up by id again and destroyed to release
        // it.
        super.onDestroy();
        ((PublisherAdView) findViewById(R.id.main_banner)).destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume below so Umeng can track time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
