/*
 * Gives a field-less subclass of ApiRequestBuilder value semantics: any two instances are equal,
 * all share one hash code, and toString prints the class name followed by brackets.
 */
package calc;

import app.ads.ApiRequestBuilder;

import java.util.Arrays;

public final class EmptyValue extends ApiRequestBuilder {
    @Override
    public final boolean equals(Object obj) {
        // Comparing two empty arrays is always equal, so only the null and class checks can fail.
        if (obj == null || (EmptyValue.class != obj.getClass()) || !Arrays.equals(new Object[0], new Object[0])) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode of an empty array is 1, so the hash is the class hash plus 31 for every
        // instance, matching equals.
        return EmptyValue.class.hashCode() + (Arrays.hashCode(new Object[0]) * 31);
    }

    @Override
    public final String toString() {
        String[] split;
        Object[] objArr = new Object[0];
        if ("".length() == 0) {
            split = new String[0];
        } else {
            split = "".split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(EmptyValue.class.getSimpleName());
        sb.append("[");
        for (int i2 = 0; i2 < split.length; i2++) {
            sb.append(split[i2]);
            sb.append("=");
            sb.append(objArr[i2]);
            if (i2 != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
