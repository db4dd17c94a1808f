/*
 * Adds two BigInteger operands as a reduction step; any other argument type fails the cast with
 * ClassCastException.
 */
package calc;

import java.math.BigInteger;
import java.util.function.BinaryOperator;

public final class BigIntegerAdder implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((BigInteger) obj).add((BigInteger) obj2);
    }
}
