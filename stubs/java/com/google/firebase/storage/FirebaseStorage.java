/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which no
 * registry serves: the members the app calls. The default bucket's files are kept in the app's
 * files folder (firebase-storage/<bucket>/<path>), and a download URL is the file:// URL of the
 * kept copy.
 */
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final Context context;
    private final File root;

    private FirebaseStorage(Context context, File root) {
        this.context = context;
        this.root = root;
    }

    /** The storage of the default FirebaseApp's bucket. */
    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        String bucket = app.getOptions().getStorageBucket();
        Context context = app.getApplicationContext();
        return new FirebaseStorage(context, new File(new File(context.getFilesDir(), "firebase-storage"), bucket == null ? "default" : bucket));
    }

    public StorageReference getReference() {
        return new StorageReference(context, root, "");
    }
}
