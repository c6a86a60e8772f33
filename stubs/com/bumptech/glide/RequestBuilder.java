// Stand-in for the Glide image loader: a small working loader. An Integer model is a drawable id,
// set at once; a String model is a file path or an http(s) URL, decoded off the main thread and set
// on it. A failed load leaves the view as it was. Options, caching and transformations are
// accepted, not reproduced.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.e.f;
import com.bumptech.glide.load.b.j;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {
    private Object model;

    public RequestBuilder(Context context) {}

    public RequestBuilder load(String model) {
        return a(model);
    }

    public RequestBuilder a(String model) {
        this.model = model;
        return this;
    }

    public RequestBuilder a(Integer model) {
        this.model = model;
        return this;
    }

    public RequestBuilder a(j diskCacheStrategy) {
        return this;
    }

    public RequestBuilder a(f options) {
        return this;
    }

    public RequestBuilder c() {
        return this;
    }

    public void a(ImageView view) {
        into(view);
    }

    public void into(ImageView view) {
        // An Integer id is set at once on the calling thread, whereas Glide loads resources
        // asynchronously.
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        String source = (String) model;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = decode(source);
            if (bitmap != null) {
                main.post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }

    private static Bitmap decode(String source) {
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            // Decodes at full size, whereas Glide by default downsamples to the target view's
            // size.
            return BitmapFactory.decodeFile(source);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
