/*
 * Keeps metadata as one flat array of alternating name bytes and serialized value bytes, and size
 * counts the pairs. put appends a pair, get scans from the newest pair back, removeKey compacts in
 * place, and merge appends another instance's pairs. put and merge grow the array through expand.
 * A name may appear more than once, so several values can share it.
 */
package rpc;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.logging.Logger;

import base.Preconditions;
import charset.Charsets;
import encoding.ByteEncoding;
import encoding.Encodings;
import util.Lang;

public final class Metadata {
    public static final ByteEncoding base64Codec;
    public static final KindHandler EMPTY = new KindHandler(6);
    public static final Logger logger = Logger.getLogger(Metadata.class.getName());
    public Object[] namesAndValues;
    public int size;

    static {
        // Keeps the standard alphabet but without padding, for printing binary values in toString.
        ByteEncoding standard = Encodings.STANDARD;
        if (standard.padding != null) {
            standard = new ByteEncoding(standard.alphabet, null);
        }
        base64Codec = standard;
    }

    public final void removeKey(MetadataKey key) {
        if (this.size == 0) {
            return;
        }
        int read = 0;
        int write = 0;
        // Copies each kept pair from the read position down to the write position, then nulls the
        // leftover tail. Removing a from [a, b, a] leaves [b] with size 1 and slots 2 to 5
        // cleared.
        while (true) {
            int count = this.size;
            if (read < count) {
                if (!Arrays.equals(key.nameBytes, (byte[]) this.namesAndValues[read * 2])) {
                    Object[] entries = this.namesAndValues;
                    entries[write * 2] = (byte[]) entries[read * 2];
                    Object value = entries[(read * 2) + 1];
                    // copies a byte[][] backing array into a plain Object[]
                    if (entries instanceof byte[][]) {
                        expand(entries != null ? entries.length : 0);
                    }
                    this.namesAndValues[(write * 2) + 1] = value;
                    write++;
                }
                read++;
            } else {
                Arrays.fill(this.namesAndValues, write * 2, count * 2, (Object) null);
                this.size = write;
                return;
            }
        }
    }

    /**
     * The capacity must cover size*2 slots or the copy throws. Pairs keep their order.
     */
    public final void expand(int capacity) {
        Object[] grown = new Object[capacity];
        int count = this.size;
        if (count != 0) {
            System.arraycopy(this.namesAndValues, 0, grown, 0, count * 2);
        }
        this.namesAndValues = grown;
    }

    public final Object get(MetadataKey key) {
        // Scanning from the end means the most recently put value wins when a name repeats. A null
        // result means the name is absent.
        for (int index = this.size - 1; index >= 0; index--) {
            if (Arrays.equals(key.nameBytes, (byte[]) this.namesAndValues[index * 2])) {
                Object obj = this.namesAndValues[(index * 2) + 1];
                if (obj instanceof byte[]) {
                    return key.parseBytes((byte[]) obj);
                }
                Lang.failCast(obj);
                throw null;
            }
        }
        return null;
    }

    public final void merge(Metadata metadata) {
        int otherSize = metadata.size;
        if (otherSize == 0) {
            return;
        }
        Object[] current = this.namesAndValues;
        int length = current != null ? current.length : 0;
        int ownSize = this.size;
        // Grows to exactly the combined slot count when this instance is empty or lacks room. For
        // example, 3 own pairs in 8 slots leave 2 free, so merging 2 pairs grows the array to 10.
        if (ownSize == 0 || length - (ownSize * 2) < otherSize * 2) {
            expand((otherSize * 2) + (ownSize * 2));
        }
        // Value arrays are shared with the other instance, not copied.
        System.arraycopy(metadata.namesAndValues, 0, this.namesAndValues, this.size * 2, metadata.size * 2);
        this.size += metadata.size;
    }

    public final void put(MetadataKey key, Object obj) {
        Preconditions.checkNotNull(key, "key");
        Preconditions.checkNotNull(obj, "value");
        int used = this.size * 2;
        // Grows when empty or full to max(size*4, 8) slots. The first put makes 8 slots for 4
        // pairs, and the fifth put grows the array to 16.
        if (used == 0 || used == (this.namesAndValues != null ? this.namesAndValues.length : 0)) {
            expand(Math.max(this.size * 4, 8));
        }
        int index = this.size;
        this.namesAndValues[index * 2] = key.nameBytes;
        byte[] bytes = key.serialize(obj);
        this.namesAndValues[(index * 2) + 1] = bytes;
        this.size++;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Metadata(");
        for (int i = 0; i < this.size; i++) {
            if (i != 0) {
                builder.append(',');
            }
            byte[] nameBytes = (byte[]) this.namesAndValues[i * 2];
            Charset charset = Charsets.ASCII;
            String str = new String(nameBytes, charset);
            builder.append(str);
            builder.append('=');
            Object value = this.namesAndValues[(i * 2) + 1];
            if (!(value instanceof byte[])) {
                Lang.failCast(value);
                throw null;
            }
            // Names ending in -bin print their value as unpadded base64, and all other values
            // print as ASCII text.
            String valueText = !str.endsWith("-bin") ? new String((byte[]) value, charset) : base64Codec.encode((byte[]) value);
            builder.append(valueText);
        }
        builder.append(')');
        return builder.toString();
    }
}
