/*
 * Hands out one of four shared instances by index: 0 the CurveInterpolator, 1 the
 * ConverterFactory, 2 the InterpolatorFactory, and any other value the ScaleFactory.
 */
package ui.provider;

import java.util.concurrent.Callable;

public final class HolderCallable implements Callable {
    public final int index;

    public HolderCallable(int i) {
        this.index = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.index) {
            case 0:
                return DecimalHolder.instance;
            case 1:
                return HolderProvider.instance;
            case 2:
                return MathHolder.instance;
            default:
                return DefaultHolder.instance;
        }
    }
}
