/*
 * Memoizes an a_2 provider: the first get asks the wrapped delegate, and every later get returns
 * that same object. of wraps a provider at most once and returns one that is already a
 * ScopedProvider unchanged.
 */
package app.scoping;

import k6.a_2;

public final class ScopedProvider implements a_2 {
    /**
     * Sentinel meaning not yet computed, so a delegate that returns null still counts as cached.
     */
    public static final Object UNSET = new Object();
    public volatile a_2 delegate;
    public volatile Object instance;

    public static a_2 of(a_2 provider) {
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNSET;
        scopedProvider.delegate = provider;
        return scopedProvider;
    }

    // Double-checked locking: the delegate is asked once, then its result is cached and the delegate released.
    @Override // k6.a_2
    public Object get() {
        Object result = this.instance;
        Object object = UNSET;
        if (result == object) {
            synchronized (this) {
                result = this.instance;
                if (result == object) {
                    result = this.delegate.get();
                    Object currentInstance = this.instance;
                    // The delegate may re-enter this get on the same thread, since the lock is
                    // reentrant; that inner call may already have stored a result, and only an
                    // identical one is accepted.
                    if (currentInstance == object || currentInstance == result) {
                        this.instance = result;
                        this.delegate = null;
                    } else {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + result + ". This is likely due to a circular dependency.");
                    }
                }
            }
        }
        return result;
    }
}
