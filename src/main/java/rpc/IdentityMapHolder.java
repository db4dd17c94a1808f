/*
 * Wraps an IdentityHashMap as a value whose equality, hash and text come from its entries. EMPTY
 * is one shared holder over an empty map.
 */
package rpc;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public final class IdentityMapHolder {
    public static final IdentityMapHolder EMPTY;
    public final IdentityHashMap map;

    static {
        IdentityHashMap identityHashMap = new IdentityHashMap();
        EMPTY = new IdentityMapHolder(identityHashMap);
    }

    public IdentityMapHolder(IdentityHashMap identityHashMap) {
        this.map = identityHashMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal holders need maps of the same size, and every key of this map must be present in
        // the other by reference. Each pair of values then goes through a separate check.
        if (obj == null || IdentityMapHolder.class != obj.getClass()) {
            return false;
        }
        IdentityMapHolder other = (IdentityMapHolder) obj;
        IdentityHashMap identityHashMap = this.map;
        if (identityHashMap.size() != other.map.size()) {
            return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) identityHashMap.entrySet()) {
            if (!other.map.containsKey(entry.getKey()) || !android.support.v4.media.session.a_2.o(entry.getValue(), other.map.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
            // Summing per-entry hashes makes the result independent of iteration order. Each term
            // is 961 + 31*h(key) + h(value), and an empty map hashes to 0.
            i += Arrays.hashCode(new Object[]{entry.getKey(), entry.getValue()});
        }
        return i;
    }

    @Override
    public final String toString() {
        return this.map.toString();
    }
}
