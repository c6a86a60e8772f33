// Stand-in for Glide's GIF drawable: it holds the GIF's encoded bytes.
package com.bumptech.glide.load.d.e;

import java.nio.ByteBuffer;

public final class c {
    private final ByteBuffer buffer;

    public c(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer b() {
        return buffer;
    }
}
