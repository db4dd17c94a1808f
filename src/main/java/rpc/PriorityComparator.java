/*
 * Orders prioritized entries by ascending priority.
 */
package rpc;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PrioritizedEntry first = (PrioritizedEntry) obj;
        PrioritizedEntry second = (PrioritizedEntry) obj2;
        // The difference gives the sign: priorities 2 and 5 yield -3, so 2 sorts first.
        return first.priority() - second.priority();
    }
}
