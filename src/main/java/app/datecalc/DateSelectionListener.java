package app.datecalc;

import android.icu.text.DateFormat;

import com.google.android.material.datepicker.p_2;

import java.util.Locale;

public final class DateSelectionListener implements p_2 {
    public final int mode;
    public final DateRangeFragment fragment;

    public DateSelectionListener(DateRangeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * The selection must be a non-null Long, used as epoch milliseconds, or this throws. Mode 0
     * updates startDate, any other mode endDate.
     */
    @Override
    public final void a(Object obj) {
        int mode = this.mode;
        Long l = (Long) obj;
        switch (mode) {
            case 0:
                // The dates are final, so they are changed in place with setTime before the button
                // text and the day count are refreshed.
                this.fragment.startDate.setTime(l.longValue());
                DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
                DateRangeFragment dateRangeFragment = this.fragment;
                dateRangeFragment.startButton.setText(formatter.format(dateRangeFragment.startDate));
                this.fragment.updateDaysBetween();
                break;
            default:
                this.fragment.endDate.setTime(l.longValue());
                DateFormat formatter2 = DateFormat.getDateInstance(3, Locale.getDefault());
                DateRangeFragment dateRangeFragment2 = this.fragment;
                dateRangeFragment2.endButton.setText(formatter2.format(dateRangeFragment2.endDate));
                this.fragment.updateDaysBetween();
                break;
        }
    }
}
