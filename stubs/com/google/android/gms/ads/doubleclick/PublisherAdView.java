// Stand-in for the Google Mobile Ads SDK (no network, no ads): an empty banner view.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public final class PublisherAdView extends View {
    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {}

    /**
     * Nothing is requested and no listener is ever called, unlike the real banner view.
     */
    public void loadAd(PublisherAdRequest request) {}

    public void destroy() {}
}
