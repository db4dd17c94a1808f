/*
 * Normalizes a number's text through BigDecimal, so results print in plain notation without
 * trailing zeros or double rounding noise.
 */
package format;

import java.math.BigDecimal;
import java.math.MathContext;

/** How the app shows a number: plain digits, no trailing zeros, no double rounding noise. */
public final class ResultFormatter {
    private ResultFormatter() {}

    /**
     * "2.5000" gives "2.5", "3.0" gives "3", "1.0E-4" gives "0.0001", "0.30000000000000004" gives
     * "0.3" and "4.800000000000001" gives "4.8" (what still has a fraction once its trailing zeros
     * go is kept to 15 significant digits; whole numbers keep every digit). Text that is not a
     * number (NaN, Infinity) comes back as it is.
     */
    public static String format(String value) {
        try {
            BigDecimal number = new BigDecimal(value.trim()).stripTrailingZeros();
            if (number.scale() > 0 && number.precision() > 15) {
                number = number.round(new MathContext(15));
            }
            // Rounding can leave new trailing zeros, hence a second strip: 0.30000000000000004
            // rounds to 0.300000000000000, then becomes 0.3.
            number = number.stripTrailingZeros();
            // Stripping leaves whole numbers with a negative scale (100 becomes 1E+2, scale -2);
            // setScale(0) turns that back into 100 with scale 0.
            if (number.scale() < 0) {
                number = number.setScale(0);
            }
            return number.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
