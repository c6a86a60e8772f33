/*
 * A plain VideoView subclass with only the inflation constructor, so all playback is VideoView's
 * own.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The VideoView the layouts use for call-screen clips.
 */
public class CallVideoView extends VideoView {
    public CallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
