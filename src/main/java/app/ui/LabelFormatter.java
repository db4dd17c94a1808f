/*
 * Formats chart values for display; InterestCalculatorFragment sets it with type 0 on its pie
 * data, so slice labels are formatted by ResultFormatter like the centre total.
 */
package app.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import format.ResultFormatter;

public final class LabelFormatter extends ValueFormatter {
    public final int type;

    public LabelFormatter(int type) {
        this.type = type;
    }

    @Override
    public final String getFormattedValue(float f) {
        // Every type formats the same way: the float's string form is passed through ResultFormatter.format.
        switch (this.type) {
            case 1:
                return String.valueOf(ResultFormatter.format(String.valueOf(f)));
            case 2:
                return String.valueOf(ResultFormatter.format(String.valueOf(f)));
            default:
                return String.valueOf(ResultFormatter.format(String.valueOf(f)));
        }
    }
}
