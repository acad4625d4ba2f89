/*
 * Streams the URL into dirPath/fileName with one OkHttp call and posts progress, completion or an
 * ANError wrapping the IOException to the main looper. Unlike Fast Android Networking, setTag and
 * setPriority are ignored here, so a request cannot be cancelled by tag and priority has no
 * effect.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for Fast Android Networking's download request: fetches the URL with OkHttp into
 * dirPath/fileName, reporting progress and the result on the main thread. A failed transfer
 * leaves no file behind.
 */
public class ANRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadBuilder builder;
    private DownloadProgressListener progressListener;

    private ANRequest(DownloadBuilder builder) {
        this.builder = builder;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        final File file = new File(builder.dirPath, builder.fileName);
        client.newCall(new Request.Builder().url(builder.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    final long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            final long bytes = done += n;
                            if (progressListener != null) {
                                mainHandler.post(() -> progressListener.onProgress(bytes, total));
                            }
                        }
                    }
                    mainHandler.post(listener::onDownloadComplete);
                } catch (IOException e) {
                    file.delete();
                    fail(e);
                }
            }

            private void fail(IOException e) {
                mainHandler.post(() -> listener.onError(new ANError(e)));
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public DownloadBuilder doNotCacheResponse() {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
