/*
 * Text watcher for one offset field of a DateCalcFragment. While the text changes, it parses the
 * whole text into dayOffset, monthOffset or yearOffset, chosen by field. After the change it asks
 * the fragment to recompute its result.
 */
package app.datecalc;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class DaysInputWatcher implements TextWatcher {
    // 0 = days, 1 = months, anything else = years
    public final int field;
    public final DateCalcFragment fragment;

    public DaysInputWatcher(DateCalcFragment fragment, int field) {
        this.field = field;
        this.fragment = fragment;
    }

    private final void beforeDaysChanged(int start, int before, int count, CharSequence s) {
    }

    private final void beforeMonthsChanged(int start, int before, int count, CharSequence s) {
    }

    private final void beforeYearsChanged(int start, int before, int count, CharSequence s) {
    }


    /**
     * Android calls onTextChanged before afterTextChanged, so the offset is already stored when
     * updateResult reads it. Every branch does the same thing.
     */
    @Override
    public final void afterTextChanged(Editable editable) {

        switch (field) {
            case 0:
                fragment.updateResult();
                return;
            case 1:
                fragment.updateResult();
                return;
            default:
                fragment.updateResult();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

        switch (field) {
            case 0:
                beforeDaysChanged(start, before, count, sequence);
                return;
            case 1:
                beforeMonthsChanged(start, before, count, sequence);
                return;
            default:
                beforeYearsChanged(start, before, count, sequence);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Empty text counts as 0, so clearing a field drops its offset. The whole text is parsed
        // on each change: typing 1 then 2 yields 1, then 12.
        switch (field) {
            case 0:
                boolean isEmpty = TextUtils.isEmpty(sequence);
                fragment.dayOffset = !isEmpty ? Integer.parseInt(sequence.toString()) : 0;
                return;
            case 1:
                boolean empty = TextUtils.isEmpty(sequence);
                fragment.monthOffset = !empty ? Integer.parseInt(sequence.toString()) : 0;
                return;
            default:
                boolean isEmpty2 = TextUtils.isEmpty(sequence);
                fragment.yearOffset = !isEmpty2 ? Integer.parseInt(sequence.toString()) : 0;
                return;
        }
    }
}
