/*
 * Trims decimal text for display without parsing it as a number.
 */
package common;

/** Small string helpers of the calculator. */
public final class DecimalStrings {
    private DecimalStrings() {}

    /**
     * Strips the trailing zeros of a plain decimal string, and the point when nothing is left after
     * it: "2.500" gives "2.5", "3.000" gives "3", "100" stays "100".
     */
    public static String stripTrailingZeros(String value) {
        if (value.indexOf('.') < 0) return value;
        // A point is known to exist, so the zero-stripping loop stops at it at the latest: "0.00"
        // loses both zeros, then the point, leaving "0".
        int end = value.length();
        while (value.charAt(end - 1) == '0') end--;
        if (value.charAt(end - 1) == '.') end--;
        return value.substring(0, end);
    }
}
