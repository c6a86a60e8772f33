// Stand-in for Glide's disk cache strategy: accepted, no cache is kept.
package com.bumptech.glide.load.b;

public final class j {
    public static final j a = new j();
}
