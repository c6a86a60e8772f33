// Stand-in for Glide: the shrunk name of its request builder; all the work is in RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public class i extends RequestBuilder {
    public i(Context context) {
        super(context);
    }
}
