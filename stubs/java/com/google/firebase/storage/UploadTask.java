/*
 * Stand-in for firebase-storage's UploadTask (see FirebaseStorage): copies the content on a
 * background thread; the members the app calls.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public class UploadTask {
    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();
    private volatile boolean cancelled;

    UploadTask(Context context, Uri uri, File destination) {
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                destination.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (cancelled) {
                    destination.delete();
                    result.trySetException(new CancellationException("upload cancelled"));
                } else {
                    result.trySetResult(new TaskSnapshot());
                }
            } catch (Exception e) {
                result.trySetException(e);
            }
        }, "firebase-storage-upload").start();
    }

    public boolean isInProgress() {
        return !result.getTask().isComplete();
    }

    public boolean cancel() {
        cancelled = true;
        return result.trySetException(new CancellationException("upload cancelled"));
    }

    public <R> Task<R> continueWithTask(Continuation<TaskSnapshot, Task<R>> continuation) {
        return result.getTask().continueWithTask(continuation);
    }

    /** A finished upload (the app reads nothing from it). */
    public class TaskSnapshot {
    }
}
