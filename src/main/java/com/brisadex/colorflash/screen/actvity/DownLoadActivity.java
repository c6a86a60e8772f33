/*
 * Lists the user's downloaded call videos in a grid, headed by two bundled preview videos that
 * loop silently in place. The downloaded list is read from VideoDbHelper once in onCreate, and the
 * adapter reports taps by position back into that same list. Every tap opens DownPlayActivity with
 * a "downvideourl" extra and a "videotype" extra. Bundled previews send their int raw id with type
 * "videotype", while grid items send the stored string path with type "video". After starting the
 * player screen, an interstitial is shown if one has loaded. Both preview players are stopped in
 * onDestroy.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.brisadex.colorflash.screen.LoveLyApp;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.adapter.DownloadItemAdapter;
import com.brisadex.colorflash.screen.model.VideoInfo;
import com.brisadex.colorflash.screen.utils.CallGrideView;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.brisadex.colorflash.screen.utils.VideoDbHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DownLoadActivity extends AppCompatActivity {

    private CallGrideView gridView;
    private DownloadItemAdapter adapter;
    private RelativeLayout layout1;
    private RelativeLayout layout2;

    private CallVideoView video1;
    private CallVideoView video2;

    /**
     * Refilled after each close so every tap can show an ad when one is ready.
     */
    public InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        gridView = findViewById(R.id.down_grid);
        PublisherAdView adView = findViewById(R.id.down_banner);
        adView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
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
                // Tagged with the download-play event to separate this screen's ad analytics.
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.downPlayEvent, "left");

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.downPlayEvent, "show");
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

        // Inflated with no parent because the grid adopts it as a header view.
        View view = LayoutInflater.from(this).inflate(R.layout.calldownhead_layout, null);
        layout1 = view.findViewById(R.id.down_callvideoreal1);
        layout2 = view.findViewById(R.id.down_callvideoreal2);
        video1 = view.findViewById(R.id.down_callvideo1);
        video2 = view.findViewById(R.id.down_callvideo2);
        // Each header slot gets its own raw video and tap target.
        setupPreview(video1, layout1, R.raw.changer3);
        setupPreview(video2, layout2, R.raw.changer4);
        gridView.addHeaderView(view);
        // Queried once, so videos downloaded while this screen is open do not appear until it is
        // recreated.
        final List<VideoInfo> videos = VideoDbHelper.queryVideos(VideoDbHelper.getDatabase(this, true));
        adapter = new DownloadItemAdapter(this, videos);
        gridView.setAdapter(adapter);
        adapter.listener = new DownloadItemAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(DownLoadActivity.this, DownPlayActivity.class);
                // The position from the adapter indexes the same list the adapter was built with.
                intent.putExtra("downvideourl", videos.get(position).videoPath);
                intent.putExtra("videotype", "video");
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        };
        findViewById(R.id.down_fin).setOnClickListener(v -> DownLoadActivity.this.finish());
    }

    /**
     * Wires a header player to loop a raw resource and makes its surrounding layout open the full
     * player for that resource.
     */
    private void setupPreview(CallVideoView videoView, RelativeLayout layout, final int videoRaw) {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoRaw));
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
                // Returning true stops VideoView from showing its error dialog and from calling
                // the completion listener, which would restart the failed video.
                mp.reset();
                releaseVideo(videoView);
                return true;
            }
        });
        layout.setOnClickListener(v -> {
            Intent intent = new Intent(DownLoadActivity.this, DownPlayActivity.class);
            // Sent as an int, unlike grid items, which send a String under the same key.
            intent.putExtra("downvideourl", videoRaw);
            intent.putExtra("videotype", "videotype");
            startActivity(intent);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        });
    }

    /**
     * Swallows stopPlayback exceptions so it can run from both the error listener and onDestroy.
     */
    private static void releaseVideo(CallVideoView videoView) {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideo(video1);
        releaseVideo(video2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
