// Stand-in for the Google Mobile Ads SDK (no network, no ads): stores the video callbacks and never fires them.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    /**
     * The callbacks are stored but never called, whereas the real controller calls onVideoEnd when
     * a video finishes.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {}
    }
}
