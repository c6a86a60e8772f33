// Stand-in for Glide's resource: b() gives the value, d() recycles it.
package com.bumptech.glide.load.b;

public interface v<Z> {
    Z b();

    void d();
}
