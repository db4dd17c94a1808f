package format;

import java.math.BigDecimal;
import java.math.MathContext;

/** How the app shows a number: plain digits, no trailing zeros, no double rounding noise. */
public final class ResultFormatter {
    private ResultFormatter() {}

    /**
     * "2.5000" gives "2.5", "3.0" gives "3", "1.0E-4" gives "0.0001", "0.30000000000000004" gives
     * "0.3" (fractions are kept to 16 significant digits). Text that is not a number (NaN,
     * Infinity) comes back as it is.
     */
    public static String format(String value) {
        try {
            BigDecimal number = new BigDecimal(value.trim());
            if (number.scale() > 0 && number.precision() > 16) {
                number = number.round(MathContext.DECIMAL64);
            }
            number = number.stripTrailingZeros();
            if (number.scale() < 0) {
                number = number.setScale(0);
            }
            return number.toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
