// Stand-in for Glide's entry point: starts a request on the working loader in RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    /**
     * Unlike Glide, whose with gives a RequestManager that load is then called on, this returns a
     * new builder directly.
     */
    public static RequestBuilder with(Context context) {
        return new i(context);
    }
}
