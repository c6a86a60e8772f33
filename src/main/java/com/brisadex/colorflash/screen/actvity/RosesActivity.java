/*
 * Shows a three-column grid of nine image entries. Tapping one opens RossPicActivity with that
 * entry's drawable id and, if an interstitial ad is ready, shows the ad as well. onCreate sets
 * things up in order: first an optional native ad sized from the screen width, created only when
 * AdGate.canShowAds allows and moved into adPlaceholder once it loads. Next comes an interstitial
 * that is requested at once and requested again after each close, then the list, grid and click
 * handlers. The listeners share the interstitialAd and callList fields, and onDestroy releases the
 * native ad if one was made.
 */
package com.brisadex.colorflash.screen.actvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.brisadex.colorflash.screen.AdGate;
import com.brisadex.colorflash.screen.LoveLyApp;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.adapter.AvatarAdapter;
import com.brisadex.colorflash.screen.model.IndexedLabel;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RosesActivity extends AppCompatActivity {

    /**
     * Entries in grid order. The click listener indexes this list with the adapter position, so it
     * must keep the same order and size as the data the adapter shows.
     */
    private List<IndexedLabel> callList = new ArrayList<>();

    private ImageView finButton;
    private RecyclerView recyclerView;
    private AvatarAdapter adapter;

    /**
     * Created on every onCreate, whatever AdGate says. The item click checks isLoaded before
     * showing, so a tap before the ad loads, or after a failed load, only navigates.
     */
    public InterstitialAd interstitialAd;
    RelativeLayout adPlaceholder;
    /**
     * Stays null when AdGate refuses ads in onCreate, which is why onDestroy checks it before
     * destroying.
     */
    NativeExpressAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roses);

        this.adPlaceholder = findViewById(R.id.rose_adplaceholder);

        if (AdGate.canShowAds(this)){
            this.adView = new NativeExpressAdView(this);
            WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Native ad size in dp, kept within the supported range
            int adWidth = (int)(0.5F + displayMetrics.widthPixels / getResources().getDisplayMetrics().density);
            // Example: a 1080 px wide screen at density 3 gives 360 dp, which is kept. A 1280 px
            // screen at density 1 gives 1280, cut to 1200. Any width under 280 dp is raised to
            // 280.
            if (adWidth < 280){
                adWidth = 280;
            }else{
                if (adWidth > 1200){
                    adWidth = 1200;
                }
            }
            // Height is two thirds of the width minus 20, and integer division rounds down first.
            // A width of 360 gives 240 - 20 = 220, which is raised to 250. A width of 1200 gives
            // 800 - 20 = 780, which is kept.
            int adHeight = adWidth * 2 / 3 - 20;
            if (adHeight < 250){
                adHeight = 250;
            }else {
                if (adHeight > 1200){
                    adHeight = 1200;
                }
            }

            AdSize nativeSize = new AdSize(adWidth, adHeight);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.setAdUnitId("YOUR_NATIVE_AD_UNIT_ID");
            this.adView.setAdSize(nativeSize);
            // Video creatives in the native ad start with sound off.
            this.adView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());
            this.adView.getVideoController().setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd(){
                            super.onVideoEnd();
                        }
                    }
            );
            this.adView.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLeftApplication(){
                            super.onAdLeftApplication();
                        }

                        @Override
                        public void onAdLoaded(){
                            super.onAdLoaded();
                            // AdGate is checked again when the load completes, not only when the
                            // request was made. The placeholder must exist, because the ad has
                            // nowhere else to go.
                            if ((AdGate.canShowAds(RosesActivity.this)) && (RosesActivity.this.adPlaceholder != null)) {
                                LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflated with attachToRoot false, so the container takes the
                                // placeholder's layout params but is only attached by the addView
                                // call below.
                                FrameLayout container = (FrameLayout)layoutInflater.inflate(R.layout.nativeview_layout,
                                        RosesActivity.this.adPlaceholder, false);
                                RosesActivity.this.adPlaceholder.setVisibility(View.VISIBLE);
                                container.removeAllViews();
                                // A view can have only one parent. If an earlier load already
                                // placed the ad, its old container is emptied first; otherwise
                                // addView would throw IllegalStateException.
                                ViewGroup parentView = (ViewGroup)RosesActivity.this.adView.getParent();
                                if (parentView != null)
                                {
                                    parentView.removeAllViews();
                                }
                                container.addView(RosesActivity.this.adView);
                                // Drops any earlier container, so repeated loads leave exactly one
                                // ad in the placeholder.
                                RosesActivity.this.adPlaceholder.removeAllViews();
                                RosesActivity.this.adPlaceholder.addView(container);
                            }
                        }
                    }
            );
            this.adView.loadAd(adRequest);
        }

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // An interstitial can be shown only once. A new request is made as soon as it
                // closes so the next item tap has an ad ready.
                AdRequest nextRequest = new AdRequest.Builder().build();
                RosesActivity.this.interstitialAd.loadAd(nextRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdImpression()
            {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Reports the interstitial under the rose page key with the label "left" when the
                // ad takes the user out of the app. onAdOpened reports the same keys with "show".
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.rosePageBannerEvent, "left");
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
                StatEvents.reportEvent(LoveLyApp.instance, StatEvents.newAdxInterEvent, StatEvents.rosePageBannerEvent, "show");
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(interstitialRequest);

        // Each entry pairs a drawable with a display string. Only imageRes is passed on when an
        // entry is tapped.
        callList.add(new IndexedLabel(R.drawable.call1, "001-555-010-0101"));
        callList.add(new IndexedLabel(R.drawable.call2, "001-555-010-0102"));
        callList.add(new IndexedLabel(R.drawable.call3, "001-555-010-0103"));
        callList.add(new IndexedLabel(R.drawable.call4, "001-555-010-0104"));
        callList.add(new IndexedLabel(R.drawable.call5, "001-555-010-0105"));
        callList.add(new IndexedLabel(R.drawable.call6, "02-555-5555"));
        callList.add(new IndexedLabel(R.drawable.call7, "09-555-5555"));
        callList.add(new IndexedLabel(R.drawable.call8, "001-555-010-0108"));
        callList.add(new IndexedLabel(R.drawable.call9, "004-555-010-0108"));


        finButton = findViewById(R.id.rose_fin);
        recyclerView = findViewById(R.id.rose_recycle);
        // Three columns, so the nine entries fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Item spacing comes from RoseSpacingDecoration below.
        recyclerView.addItemDecoration(new RoseSpacingDecoration());
        adapter = new AvatarAdapter(callList,this);
        recyclerView.setAdapter(adapter);

        // Set after setAdapter. The adapter reads this field only when a cell is tapped, so the
        // order does not matter.
        adapter.listener =new AvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(RosesActivity.this, RossPicActivity.class);
                // The key is named "imgurl" but holds the entry's drawable id. RossPicActivity reads
                // it back with getIntExtra under the same key.
                intent.putExtra("imgurl", callList.get(position).imageRes);
                // The picture screen is started first, and the interstitial, if loaded, is shown
                // right after, so it opens over the new screen.
                startActivity(intent);
                if ((RosesActivity.this.interstitialAd != null) && (RosesActivity.this.interstitialAd.isLoaded()))
                    RosesActivity.this.interstitialAd.show();
            }
        };
        finButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only non-null when AdGate allowed ads in onCreate.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng pairs onPause here with onResume below to measure time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Adds 20 px to the left and bottom of every grid cell and nothing to the top or right, so
     * rows are separated by 20 px and each column is shifted right by 20 px.
     */
    public final class RoseSpacingDecoration extends RecyclerView.ItemDecoration{

        private  int spacing =20;
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left=spacing;
            outRect.bottom=spacing;
        }
    }
}
