// Stand-in for Glide's byte-buffer helper: all the bytes of a buffer, whatever its position.
package com.bumptech.glide.g;

import java.nio.ByteBuffer;

public final class a_2 {
    public static byte[] a(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.limit()];
        copy.get(bytes);
        return bytes;
    }
}
