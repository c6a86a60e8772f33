/*
 * Shows a grid of call-screen materials under a header of two looping bundled videos, with a
 * banner ad and an interstitial ad. onCreate sets up the ads and the header, then checkNet picks
 * the data source: on the first run it fetches from the network only when a connection is up, and
 * on later runs it reuses the saved JSON reply or fetches if none was saved. Both paths hand a
 * JSON string to the main-thread handler as message 3333. The handler parses it into the shared
 * materials list and refreshes the adapter. Tapping a grid item or a header video opens
 * CallPlayActivity, then shows the interstitial if one is loaded.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.brisadex.colorflash.screen.adapter.CallItemAdapter;
import com.brisadex.colorflash.screen.model.CallItem;
import com.brisadex.colorflash.screen.utils.CallGrideView;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.NetCrypto;
import com.brisadex.colorflash.screen.utils.SharedPrefs;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallActivity extends AppCompatActivity {
    private CallGrideView gridView;
    private CallVideoView videoView1;
    private CallVideoView videoView2;
    private RelativeLayout videoLayout1;
    private RelativeLayout videoLayout2;
    /**
     * Shared between the handler, which appends to it, the adapter, which displays it, and the
     * click listener, which indexes it by position. It is never cleared, so each delivered reply
     * adds more items.
     */
    private List<CallItem> materials = new ArrayList<>();
    private CallItemAdapter adapter;
    /**
     * Built while the activity is constructed, so it handles messages on the main thread. That
     * lets the network thread hand over its reply and the adapter be touched safely.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3333:
                    String data = (String) msg.obj;
                    try {
                        // A null or empty string, such as a failed fetch, skips parsing, but the
                        // adapter is still refreshed below.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            // Each "data" entry holds a "conf" array. Each conf "material" becomes
                            // one CallItem, appended in order. A missing key throws JSONException
                            // and ends parsing there.
                            JSONArray base = jsonObject.getJSONArray("data");
                            for (int i = 0; i < base.length(); i++) {
                                JSONObject item = base.getJSONObject(i);
                                JSONArray conf = item.getJSONArray("conf");
                                for (int m = 0; m < conf.length(); m++) {
                                    JSONObject s = conf.getJSONObject(m);
                                    JSONObject material = s.getJSONObject("material");
                                    String small_image_url = material.optString("small_image_url");
                                    String big_image_url = material.optString("big_image_url");
                                    String video_url = material.optString("video_url");
                                    materials.add(new CallItem(small_image_url, big_image_url, video_url));
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A fetched reply may arrive after the grid is laid out.
                    adapter.notifyDataSetChanged();
                    break;

            }
            return false;
        }
    });
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        gridView = findViewById(R.id.main_grid);

        PublisherAdView publisherAdView = findViewById(R.id.call_banner);
        // The banner spans its container and is 60 dp tall.
        publisherAdView.setAdSizes(new AdSize(AdSize.FULL_WIDTH, 60));
        PublisherAdRequest bannerRequest = new PublisherAdRequest.Builder()
                .build();
        // Start loading the ad.
        publisherAdView.loadAd(bannerRequest);

        // One interstitial instance is reused: it is loaded once here and reloaded after each
        // close, so a later tap can show a fresh ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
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
                // Reports the ad events "left" and "show" under the call-play category.
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.callPlayEvent, "left");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.callPlayEvent, "show");
            }
        });

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);


        // The header is inflated without a parent and added to the grid as its header view, so it
        // scrolls with the items.
        View headView = LayoutInflater.from(this).inflate(R.layout.callhead_layout, null);
        videoLayout1 = headView.findViewById(R.id.call_callvideoreal1);
        videoLayout2 = headView.findViewById(R.id.call_callvideoreal2);
        videoView1 = headView.findViewById(R.id.call_callvideo1);
        videoView2 = headView.findViewById(R.id.call_callvideo2);
        setupVideo(videoView1, videoLayout1, R.raw.changer1);
        setupVideo(videoView2, videoLayout2, R.raw.changer2);
        gridView.addHeaderView(headView);//add the head to the gridview
        // Runs before the adapter exists, which works because both paths post to the handler, and
        // the handler only runs after onCreate returns.
        checkNet();
        adapter = new CallItemAdapter(this, materials);
        gridView.setAdapter(adapter);
        adapter.listener = new CallItemAdapter.OnCallClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(CallActivity.this, CallPlayActivity.class);
                // The clicked position indexes materials directly to pick the video and small
                // image URLs.
                intent.putExtra("videourl", materials.get(position).videoUrl);
                intent.putExtra("photourl", materials.get(position).smallImageUrl);
                // The "videourl" type marks a remote video, as opposed to the raw-resource launch
                // in setupVideo.
                intent.putExtra("videotype", "videourl");
                startActivity(intent);
                // The interstitial shows only once it has finished loading. Otherwise the play
                // screen opens without an ad.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }


            }
        };
        findViewById(R.id.call_fin).setOnClickListener((View v) -> finish());
    }

    /**
     * set videoview
     */
    private void setupVideo(CallVideoView videoview, RelativeLayout videoLayout, int id) {
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + id));
        videoview.setOnPreparedListener((MediaPlayer mediaPlayer) -> {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        });

        // Restarts playback when a clip ends, as a second guard alongside the looping set when it
        // is prepared.
        videoview.setOnCompletionListener((MediaPlayer mediaPlayer) -> videoview.start());

        // Returning true marks the error as handled after the player is reset and stopped.
        videoview.setOnErrorListener((MediaPlayer mediaPlayer, int what, int extra) -> {
            mediaPlayer.reset();
            stopVideo(videoview);
            return true;
        });
        // Tapping a header video passes the raw resource id instead of a URL, with the "videotype"
        // type value.
        videoLayout.setOnClickListener((View v) -> {
            Intent intent = new Intent(CallActivity.this, CallPlayActivity.class);
            intent.putExtra("videoraw", id);
            intent.putExtra("videotype", "videotype");
            startActivity(intent);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        });
    }

    /**
     * stop videoview
     */
    private static void stopVideo(CallVideoView videoView) {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVideo(videoView1);
        stopVideo(videoView2);
    }

    /**
     * 判断是否需要更新页面
     */
    private void checkNet() {
        if (SharedPrefs.getBoolean(this,"changpull_isFirst",true)) {
            SharedPrefs.saveBoolean(this,"changpull_isFirst",false);
            //Check the connection
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            boolean isConnected = false;
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
            if (isConnected) {
                getJsonResult();
            }
        } else {
            String data = SharedPrefs.getString(this,"changpull_Jsondata","");
            if (!TextUtils.isEmpty(data)) {
                Message msg = new Message();
                msg.what = 3333;
                msg.obj = data;
                handler.sendMessage(msg);
            } else {
                getJsonResult();
            }
        }
    }

    /**
     * get the jsondata from net api
     */
    private void getJsonResult() {
        // Runs the request off the main thread. NetCrypto decrypts the stored request string with
        // the key and IV, the result is fetched with a GET, a non-empty reply is saved for later
        // launches, and the reply is always posted to the handler, even when empty.
        new Thread() {
            @Override
            public void run() {
                super.run();
                String postData = "zKwWFHLGIwmRc2nV5Vv2EN0SoMSNhLhcTgm7q1RZLXbzQFQiL2tiJzELa3A6kz4L01ftLqkjG0A1gyfOdgBCKegy2XEtaCiIIR7SooP/uvOLybvdPS4kXgEl6YmMyVWqyv1l+wBrEecxPFUgDVWEyg==";
                String decodePost = new String(NetCrypto.decodeAndDecrypt(postData.getBytes(), "YOUR_CRYPTO_KEY", "YOUR_CRYPTO_IV"));
                String info = NetCrypto.httpGet(decodePost);
                if (!TextUtils.isEmpty(info)) {
                    SharedPrefs.saveString(CallActivity.this,"changpull_Jsondata",info);
                }
                Message msg = new Message();
                msg.what = 3333;
                msg.obj = info;
                handler.sendMessage(msg);

            }
        }.start();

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
