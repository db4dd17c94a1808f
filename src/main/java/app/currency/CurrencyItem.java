/*
 * Immutable description of one currency entry: a drawable resource id, a code and two display
 * names. Equality, hashing and the text form are all built from the single four-element array that
 * toArray returns, so a field added there changes all three at once.
 */
package app.currency;

import java.util.Arrays;

import app.ads.ApiRequestBuilder;

public final class CurrencyItem extends ApiRequestBuilder {
    public final int imageRes;
    public final String code;
    public final String englishName;
    public final String localName;

    public CurrencyItem(int imageRes, String code, String englishName, String localName) {
        this.imageRes = imageRes;
        this.code = code;
        this.englishName = englishName;
        this.localName = localName;
    }

    /**
     * The order is imageRes, code, englishName, localName, and toString pairs these positions with
     * its labels by index, so the two must stay in step.
     */
    public final Object[] toArray() {
        return new Object[] {imageRes, code, englishName, localName};
    }

    @Override
    public final boolean equals(Object other) {
        // This is an exact class match, which rejects null.
        if (other != null && CurrencyItem.class == other.getClass()) {
            Object[] values = this.toArray();
            // Arrays.equals compares each element with equals, so the boxed imageRes compares by
            // value and a null name matches only null.
            return Arrays.equals(values, ((CurrencyItem)other).toArray());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = 0;
        Object[] values = this.toArray();
        result = 31 * result + Arrays.hashCode(values);
        // If the values hash to h, the result is 31*(31*0 + h) + class hash, which is 31*h plus a
        // constant, so equal items get equal hashes.
        return 31 * result + CurrencyItem.class.hashCode();
    }

    @Override
    public final String toString() {
        Object[] values = this.toArray();
        // Labels a to d are matched to values by index. For example (7, "USD", "Dollar", "Dollar")
        // prints CurrencyItem[a=7, b=USD, c=Dollar, d=Dollar].
        String[] names = "a;b;c;d".length() == 0 ? new String[0] : "a;b;c;d".split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(CurrencyItem.class.getSimpleName());
        builder.append("[");

        for(int i = 0; i < names.length; ++i) {
            builder.append(names[i]);
            builder.append("=");
            builder.append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }

        return builder.append("]").toString();
    }
}
