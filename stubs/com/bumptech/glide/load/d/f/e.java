// Stand-in for Glide's resource transcoder type.
package com.bumptech.glide.load.d.f;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

public interface e<Z, R> {
    v<R> a(v<Z> resource, j options);
}
