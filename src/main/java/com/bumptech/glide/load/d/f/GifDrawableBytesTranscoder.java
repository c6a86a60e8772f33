/*
 * Turns a resource of type c into a byte-array resource by taking the ByteBuffer its value
 * returns, passing it to a_2.a and wrapping the result.
 */
package com.bumptech.glide.load.d.f;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

import java.nio.ByteBuffer;

public final class GifDrawableBytesTranscoder implements e<com.bumptech.glide.load.d.e.c, byte[]> {
  @Override
  @Nullable
  public final v<byte[]> a(@NonNull v<com.bumptech.glide.load.d.e.c> resource, @NonNull j options) {
    ByteBuffer buffer = resource.b().b();
    return new com.bumptech.glide.load.d.b.b(com.bumptech.glide.g.a_2.a(buffer));
  }
}
