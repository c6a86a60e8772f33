// Stand-in for Glide's entry point under its shrunk name: both calls start a request on the
// working loader in RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public final class c_2 {
    public static i a(Context context) {
        return new i(context);
    }

    public static i b(Context context) {
        return new i(context);
    }
}
