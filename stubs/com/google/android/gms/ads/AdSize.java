// Stand-in for the Google Mobile Ads SDK (no network, no ads): an ad's size in dp, accepted and unused.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    /**
     * Width and height are dropped here, while the real AdSize keeps them for getWidth and
     * getHeight.
     */
    public AdSize(int width, int height) {}
}
