/* Stand-in for firebase-storage's StorageReference (see FirebaseStorage): a path in the bucket. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final Context context;
    private final File root;
    private final String path;

    StorageReference(Context context, File root, String path) {
        this.context = context;
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(context, root, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Starts copying the content at uri to this path. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(context, uri, file());
    }

    /** The URL of the kept file; fails when nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.exists()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location /" + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(root, path);
    }
}
