/* Stand-in for Paper's Book (io.paperdb): one folder, one serialised file per key. */
package io.paperdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class Book {
    /** Paper.book hands out a new Book per call: one lock for all, so threads never interleave a file. */
    private static final Object LOCK = new Object();
    private final File folder;

    Book(File folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        File file = new File(folder, key + ".pt");
        synchronized (LOCK) {
            if (!file.exists()) {
                return defaultValue;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Paper: cannot read " + key, e);
            }
        }
    }

    public <T> Book write(String key, T value) {
        synchronized (LOCK) {
            folder.mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key + ".pt")))) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalStateException("Paper: cannot write " + key, e);
            }
        }
        return this;
    }
}
