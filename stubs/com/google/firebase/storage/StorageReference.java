package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Firebase Storage's reference. gs://bucket/path lives at
 * {storage.url}/bucket/path, where the system property storage.url names the storage stand-in
 * server (default http://127.0.0.1:8000, on this machine).
 */
public class StorageReference {
    private static final OkHttpClient client = new OkHttpClient();
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Asks the server for the object; the task succeeds with its URL when the server has it and
     * fails otherwise. Listeners added without an executor run on the main thread.
     */
    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        final HttpUrl url = HttpUrl.get(System.getProperty("storage.url", "http://127.0.0.1:8000")).newBuilder()
                .addPathSegment(bucket).addPathSegments(path).build();
        client.newCall(new Request.Builder().url(url).head().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    source.setResult(Uri.parse(url.toString()));
                } else {
                    // Any failing status gives a plain IOException here, unlike Firebase, which
                    // fails with a StorageException carrying an object-not-found code.
                    source.setException(new IOException("Object does not exist at location: " + path));
                }
            }
        });
        return source.getTask();
    }
}
