// Stand-in for Glide's request options: accepted, not applied.
package com.bumptech.glide.e;

import com.bumptech.glide.load.m;

public class f {
    public f c() {
        return this;
    }

    public static f i() {
        return new f();
    }

    public f a(m... transformations) {
        return this;
    }
}
