/*
 * Presents a fixed array of enum constants as a read-only indexed list. Lookups use the element's
 * ordinal rather than a scan, which assumes entries[i] has ordinal i, as in values() order.
 */
package app.enums;

import java.io.Serializable;

import collections.AbstractEntries;

public final class EnumEntries extends AbstractEntries implements Entries, Serializable {
    public final Enum[] entries;

    public EnumEntries(Enum[] entries) {
        super();

        this.entries = entries;
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    @Override
    public boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        }

        // only the entry stored at the element's ordinal can match it
        Enum e = (Enum) element;
        int ordinal = e.ordinal();
        // An element with ordinal 2 matches only if entries[2] is that same constant; an ordinal
        // past the end yields null and therefore false.
        Enum e1 = ordinal >= 0 && ordinal < this.entries.length ? this.entries[ordinal] : null;

        return e1 == e;
    }

    @Override
    public Object get(int index) {
        Enum[] e = this.entries;
        int length = e.length;
        if (index < 0 || index >= length) {
            // The message reports both values, for example "index: 7, size: 3".
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + length);
        }
        return e[index];
    }

    @Override
    public int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }

        Enum e = (Enum) element;
        int index = e.ordinal();
        Enum e1 = index >= 0 && index < this.entries.length ? this.entries[index] : null;

        if (e1 != e) {
            return -1;
        }
        return index;
    }

    @Override
    public int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        }

        Enum e = (Enum) element;
        // Constants are distinct by identity and each sits at one ordinal, so the last index
        // equals the first.
        return indexOf(e);
    }
}
