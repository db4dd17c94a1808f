/*
 * Stand-in for the Paper key-value store (io.paperdb), which no registry serves: the members the
 * app calls, storing each value as a Java-serialised file under the app's files folder.
 */
package io.paperdb;

import android.content.Context;

import java.io.File;

public final class Paper {
    static File root;

    private Paper() {}

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book(String name) {
        if (root == null) {
            throw new IllegalStateException("Paper.init is not called");
        }
        return new Book(new File(root, name));
    }
}
