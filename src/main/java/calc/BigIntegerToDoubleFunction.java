/*
 * Turns a BigInteger into a double chosen by kind, so one class yields the value, its reciprocal
 * or its square.
 */
package calc;

import java.math.BigInteger;
import java.util.function.ToDoubleFunction;

public final class BigIntegerToDoubleFunction implements ToDoubleFunction {
    // 0: the value itself, 1: its reciprocal, otherwise: its square
    public final int kind;

    public BigIntegerToDoubleFunction(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.ToDoubleFunction
    public final double applyAsDouble(Object obj) {
        double doubleValue;
        switch (this.kind) {
            case 0:
                doubleValue = ((BigInteger) obj).doubleValue();
                break;
            case 1:
                // A zero input gives 1.0 / 0.0, which is positive infinity rather than an
                // exception.
                doubleValue = 1.0d / ((BigInteger) obj).doubleValue();
                break;
            // Any kind other than 0 or 1 squares the value, e.g. kind 2 on 3 gives 9.0.
            default:
                doubleValue = Math.pow(((BigInteger) obj).doubleValue(), 2.0d);
                break;
        }
        return doubleValue;
    }
}
