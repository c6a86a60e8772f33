// Stand-in for an outside HTTP download library: a(url).a(tag).a(callback) downloads off the main
// thread and reports start, progress, finish and failure to the callback on the main thread;
// a().d() cancels every running download.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Set<Request> running = ConcurrentHashMap.newKeySet();

    public static a_2 a() {
        return INSTANCE;
    }

    public static Request a(String url) {
        return new Request(url);
    }

    /** Cancels every running download; each then fails. */
    public void d() {
        for (Request request : running) {
            request.cancelled = true;
        }
    }

    public interface Callback {
        void onStart();

        /** Called off the main thread: where the response body is written. */
        OutputStream openBody() throws IOException;

        void onProgress(float fraction);

        void onFinish();

        void onFailure(Exception e);
    }

    public static final class Request {
        private final String url;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile boolean cancelled;

        private Request(String url) {
            this.url = url;
        }

        public Request a(Object tag) {
            return this;
        }

        public void a(Callback callback) {
            INSTANCE.running.add(this);
            new Thread(() -> run(callback)).start();
        }

        private void run(Callback callback) {
            main.post(callback::onStart);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = connection.getInputStream(); OutputStream out = callback.openBody()) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            if (cancelled) {
                                throw new IOException("cancelled");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                float fraction = (float) done / total;
                                main.post(() -> callback.onProgress(fraction));
                            }
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                main.post(callback::onFinish);
            } catch (IOException e) {
                main.post(() -> callback.onFailure(e));
            } finally {
                INSTANCE.running.remove(this);
            }
        }
    }
}
