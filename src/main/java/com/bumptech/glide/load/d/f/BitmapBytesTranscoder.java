/*
 * Converts a bitmap resource into a byte-array resource by compressing the bitmap into an
 * in-memory stream. The public constructor fixes the format to JPEG; the private one fixes the
 * quality.
 */
package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.j;

import java.io.ByteArrayOutputStream;

public final class BitmapBytesTranscoder implements e<Bitmap, byte[]> {
  private final Bitmap.CompressFormat format;
  private final int quality;
  
  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG);
  }
  
  private BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format) {
    this.format = format;
    // Bitmap.compress accepts quality 0 to 100, so 100 asks for the highest JPEG quality.
    this.quality = 100;
  }
  
  @Override
  @Nullable
  public final v<byte[]> a(@NonNull v<Bitmap> resource, @NonNull j options) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    resource.b().compress(this.format, this.quality, stream);
    // The input resource's d() runs only after compress has finished reading the bitmap.
    resource.d();
    return new com.bumptech.glide.load.d.b.b(stream.toByteArray());
  }
}
