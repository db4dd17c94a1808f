/*
 * Keeps one pending error in an AtomicReference that several threads can report into. addThrowable
 * merges each new error with any stored one into a CompositeException. terminate swaps in the
 * TERMINATED sentinel, so later adds fail.
 */
package app.reactive;

import java.util.concurrent.atomic.AtomicReference;

import exceptions.CompositeException;

public abstract class ExceptionHelper {
    /**
     * Sentinel compared by identity; once stored, the reference never accepts another error.
     */
    public static final LightweightException TERMINATED = new LightweightException("No further exceptions");

    // Atomically adds the throwable, combining it with one already stored; fails once terminated.
    public static boolean addThrowable(AtomicReference atomicReference, Throwable th) {
        Throwable compositeException;
        while (true) {
            Throwable th2 = (Throwable) atomicReference.get();
            if (th2 == TERMINATED) {
                return false;
            }
            if (th2 == null) {
                compositeException = th;
            } else {
                compositeException = new CompositeException(th2, th);
            }
            // The compare-and-set is retried only while the stored value is unchanged; if another
            // thread replaced it, the outer loop re-reads it and rebuilds, e.g. A then B gives
            // CompositeException(A, B).
            do {
                if (atomicReference.compareAndSet(th2, compositeException)) {
                    return true;
                }
            } while (atomicReference.get() == th2);
        }
    }

    public static Throwable terminate(AtomicReference atomicReference) {
        Throwable th = (Throwable) atomicReference.get();
        LightweightException th2 = TERMINATED;
        // A second call returns TERMINATED itself, which lets callers tell that the errors were
        // already taken.
        if (th != th2) {
            return (Throwable) atomicReference.getAndSet(th2);
        }
        return th;
    }

    public static RuntimeException wrapOrThrow(Throwable th) {
        // Errors are thrown here rather than wrapped, and checked throwables become a
        // RuntimeException cause.
        if (th instanceof Error) {
            throw ((Error) th);
        }
        if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        }
        return new RuntimeException(th);
    }
}
