/*
 * Singleton that yields a new ArrayList on each call, either as a Callable or as a function that
 * ignores its argument.
 */
package app.reactive;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import functions.Function2;

public enum EmptyListSupplier implements Callable, Function2 {
    INSTANCE;

    /**
     * Each call builds a fresh list, so callers never share one list.
     */
    @Override // functions.Function2
    public final Object apply(Object obj) {
        return new ArrayList();
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return new ArrayList();
    }
}
