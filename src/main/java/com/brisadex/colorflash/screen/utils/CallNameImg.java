/*
 * Adds no behavior to ImageView; only the XML-inflation constructor exists, so it cannot be built
 * from code without attributes.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView the list layouts use for a clip's preview image.
 */
public class CallNameImg extends ImageView {
    public CallNameImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
