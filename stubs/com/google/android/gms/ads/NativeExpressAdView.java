// Stand-in for the Google Mobile Ads SDK (no network): an empty view that takes no room; a load
// posts onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class NativeExpressAdView extends View {
    private final VideoController videoController = new VideoController();
    private AdListener listener = new AdListener() {};

    public NativeExpressAdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setVideoOptions(VideoOptions videoOptions) {}

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds without a request, unlike the real SDK, which can report
     * onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(listener::onAdLoaded);
    }

    public void destroy() {}
}
