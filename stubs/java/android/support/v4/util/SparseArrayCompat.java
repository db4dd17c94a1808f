/* Stand-in for the old support library's SparseArrayCompat (see ViewPager): the AndroidX one under the old name. */
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {}
