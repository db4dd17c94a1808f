/*
 * Compares, hashes and prints an amount paired with a label.
 */
package ui.unit;

import android.icu.math.BigDecimal;

// Value holder pairing an amount with a label
public final class AmountEntry {
    public BigDecimal amount;
    public String label;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (AmountEntry.class != obj.getClass()) {
            return false;
        }
        AmountEntry amountEntry = (AmountEntry) obj;
        String str = this.label;
        if (str == null) {
            if (amountEntry.label != null) {
                return false;
            }
        } else if (!str.equals(amountEntry.label)) {
            return false;
        }
        // Amounts compare by longValue, so fractions are dropped and 1.2 equals 1.9; a null amount
        // on either side throws NullPointerException.
        return this.amount.longValue() == amountEntry.amount.longValue();
    }

    @Override
    public final int hashCode() {
        String label2 = this.label;
        int hashCode3 = ((label2 != null ? label2.hashCode() : 0) + 31) * 31;
        // Built from the same label and longValue used by equals, so equal entries hash alike.
        return Long.hashCode(amount.longValue()) + hashCode3;
    }

    @Override
    public final String toString() {
        // No separator is added: amount 5 with label kg prints 5kg, and a null label prints as
        // null.
        return amount + label;
    }
}
