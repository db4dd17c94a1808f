/*
 * Parses a decimal string into a BigInteger; non-numeric text throws NumberFormatException.
 */
package calc;

import java.math.BigInteger;
import java.util.function.Function;

public final class ToBigIntegerFunction implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new BigInteger((String) obj);
    }
}
