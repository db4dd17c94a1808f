/*
 * Holds one shared instance built with kind 5, which MutableExtras copies from when it is given no
 * source.
 */
package app.extras;

import viewmodel.Extras;

public final class ExtrasDefault extends Extras {
    public static final ExtrasDefault DEFAULT;

    static {
        DEFAULT = new ExtrasDefault(5);
    }

    public ExtrasDefault(int kind) {
        super(kind);
    }
}
