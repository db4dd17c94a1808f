/*
 * Multiplies two doubles, usable as a reduce step to form a product of values.
 */
package calc;

import java.util.function.DoubleBinaryOperator;

public final class MultiplyDoubles implements DoubleBinaryOperator {
    @Override // java.util.function.DoubleBinaryOperator
    public final double applyAsDouble(double d, double d2) {
        return d * d2;
    }
}
