/*
 * Previews a clip and lets the user save it as the chosen clip. The intent's "videotype" extra
 * picks one of two modes. When it equals "videotype", "downvideourl" holds a raw resource id that
 * plays in imageVideoView. Otherwise "downvideourl" holds a path string that plays in videoView
 * through setupPlayer. Tapping the download layout writes the mode and the clip to SharedPrefs. On
 * API 23 and up, if the app is not the default dialer, it also asks the system to make it one.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.umeng.analytics.MobclickAgent;

public class DownPlayActivity extends AppCompatActivity{
    /**
     * <p>可以播放视频的view</p>
     */
    private CallVideoView videoView;

    /**
     * <p>初始化播放器</p>
     */
    private void setupPlayer() {
        // Guards against a call before the view is looked up; setupPlayer is only reached from
        // onCreate's path-mode branch after findViewById, and from onResume when that branch has
        // set needsPlayerSetup.
        if (videoView == null) {
            return;
        }
        // Reads "downvideourl" as a string here, while resource mode reads the same extra as an
        // int; a missing extra gives a null path.
        videoView.setVideoPath(getIntent().getStringExtra("downvideourl"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 循环播放
                mp.setLooping(true);
                mp.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //播放完成重新开启
                videoView.start();
            }
        });
        // 设置错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                // Resets the failed player, then releases the view through stopPlayback; returning
                // true tells VideoView the error is handled, so it shows no error dialog of its
                // own and does not fall through to the completion listener, which would restart
                // the clip.
                player.reset();
                stopPlayback();
                return true;
            }
        });
    }
    /**
     * <p>停止播放并且释放资源</p>
     */
    private void stopPlayback() {
        // Exceptions from stopping are printed and swallowed, so onDestroy and the error listener
        // carry on after a failed release.
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * <p>是否需要重新设置播放器</p>
     */
    private boolean needsPlayerSetup = false;
    private ImageView hangupView;
    private RelativeLayout downloadLayout;
    public InterstitialAd interstitialAd;
    /**
     * Second player, used only in resource mode for a bundled clip; onPause and onResume still act
     * on it in either mode.
     */
    CallVideoView imageVideoView;
    /**
     * Handle to the hang-up icon's swing animation, kept so onDestroy can stop it.
     */
    private YoYo.YoYoString swing;
    /**
     * True only when the system's default dialer package equals this app's package; below API 23
     * it is always false, since getDefaultDialerPackage exists from that level.
     */
    public final boolean isDefaultDialer() {
        boolean isDefault = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            // A missing TelecomManager or no default dialer leaves the result false.
            if (manager != null && manager.getDefaultDialerPackage() != null) {
                isDefault = manager.getDefaultDialerPackage().equals(getPackageName());
            }
        }
        return isDefault;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_play);
        final PublisherAdView adView = findViewById(R.id.downplay_banner);
        //设置banner显示大小，屏幕宽度，60（高度）
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Loaded here and shown only from the name view's click, if loading has finished by then.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-mb-app-pub-0000000000000000/0000000000/0000000000");
        //设置广告监听器
        interstitialAd.setAdListener(new AdListener() {
            // An interstitial can be shown once, so closing it starts a fresh request for the next
            // click.
            @Override
            public void onAdClosed() {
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
                // Logs a theme-screen interstitial event tagged "left" when a tap on the ad leaves
                // the app; onAdOpened logs "show" in the same category.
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
        //全屏广告开始请求广告
        interstitialAd.loadAd(new AdRequest.Builder().build());
        imageVideoView  =    findViewById(R.id.downplay_payimg);
        videoView = findViewById(R.id.downplay_payview);
        hangupView =  findViewById(R.id.downplay_jieting);
        downloadLayout = findViewById(R.id.downplay_dowanload_real);
        if("videotype".equals(getIntent().getStringExtra("videotype"))){
            videoView.setVisibility(View.GONE);
            imageVideoView.setVisibility(View.VISIBLE);
            // If "downvideourl" is missing, the preview plays changer1, the clip saving below falls
            // back to.
            imageVideoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+getIntent().getIntExtra("downvideourl",R.raw.changer1)));
            imageVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 循环播放
                    mp.setLooping(true);
                    mp.start();
                }
            });
            imageVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成重新开启
                    imageVideoView.start();
                }
            });
            // 设置错误监听
            imageVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    // Same handling as videoView's error listener: reset, stop with exceptions
                    // swallowed, and return true to mark the error handled.
                    player.reset();
                    try {
                        imageVideoView.stopPlayback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

        }else{
            videoView.setVisibility(View.VISIBLE);
            imageVideoView.setVisibility(View.GONE);
            // Makes onResume call setupPlayer again; the flag stays false in resource mode.
            needsPlayerSetup = true;
            setupPlayer();

        }
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.lovescale);
        View name = findViewById(R.id.downtails_nameclick);
        name.setAnimation(animation);
        animation.start();
        // The endless repeat keeps the swing running until onDestroy stops it.
        swing = YoYo.with(Techniques.Swing).duration(1000).repeat(YoYo.INFINITE).playOn(hangupView);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the mode string as received, or null if the extra was absent, so a reader
                // can tell whether "videopath" holds an int or a string.
                SharedPrefs.saveString(DownPlayActivity.this,"videotype",getIntent().getStringExtra("videotype"));
                if("videotype".equals(getIntent().getStringExtra("videotype"))){
                    // Each mode has three outcomes. On API 23 and up, when the app is not the
                    // default dialer, it saves the clip and opens the system default-dialer
                    // request. Below API 23, isDefaultDialer is always false, so the pre-M branch
                    // saves and toasts. When the app is already the default dialer, it saves and
                    // toasts.
                    if(!isDefaultDialer()){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // The clip is saved before the request opens, so it stays stored
                            // whether or not the user accepts the dialer change.
                            SharedPrefs.saveInt(DownPlayActivity.this,"videopath",getIntent().getIntExtra("downvideourl",R.raw.changer1));
                            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                            startActivity(intent);
                        }else{
                            SharedPrefs.saveInt(DownPlayActivity.this,"videopath",getIntent().getIntExtra("downvideourl",R.raw.changer1));
                            Toast.makeText(DownPlayActivity.this,"success",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        SharedPrefs.saveInt(DownPlayActivity.this,"videopath",getIntent().getIntExtra("downvideourl",R.raw.changer1));
                        Toast.makeText(DownPlayActivity.this,"success",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(!isDefaultDialer()){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            // Path mode stores a string under the same "videopath" key that
                            // resource mode fills with an int.
                            SharedPrefs.saveString(DownPlayActivity.this,"videopath",getIntent().getStringExtra("downvideourl"));
                            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
                            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                            startActivity(intent);
                        }else{
                            SharedPrefs.saveString(DownPlayActivity.this,"videopath",getIntent().getStringExtra("downvideourl"));
                            Toast.makeText(DownPlayActivity.this,"success",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        SharedPrefs.saveString(DownPlayActivity.this,"videopath",getIntent().getStringExtra("downvideourl"));
                        Toast.makeText(DownPlayActivity.this,"success",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        findViewById(R.id.downplay_nameview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DownPlayActivity.this,ThemesActivity.class));
                // The ad shows only if loading has finished; otherwise the click just opens
                // ThemesActivity, with no retry here.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases videoView and ends the endlessly repeating swing.
        stopPlayback();
        swing.stop();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume here act on videoView and on the resource mode's imageVideoView.
        if (videoView.canPause()) {
            videoView.pause();
        }
        if (imageVideoView.canPause()) {
            imageVideoView.pause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a stopped videoView is resumed and only a stopped imageVideoView is started, so a
        // clip that is playing is left alone.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
        if (!imageVideoView.isPlaying()) {
            imageVideoView.start();
        }
        MobclickAgent.onResume(this);
        // Path mode re-applies the path and listeners on every resume, including the first one
        // right after onCreate.
        if (needsPlayerSetup) {
            setupPlayer();
        }
    }
}
