// Stand-in for Glide's byte-array resource.
package com.bumptech.glide.load.d.b;

import com.bumptech.glide.load.b.v;

public final class b implements v<byte[]> {
    private final byte[] bytes;

    public b(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] b() {
        return bytes;
    }

    @Override
    public void d() {}
}
