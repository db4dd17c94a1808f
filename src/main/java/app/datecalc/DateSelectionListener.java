/*
 * Confirmation handler for the date pickers of a DateRangeFragment. It stores the chosen date as
 * the start (mode 0) or the end (any other mode), shows it on the matching button and recomputes
 * the day count.
 */
package app.datecalc;

import android.icu.text.DateFormat;
import android.icu.util.TimeZone;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Locale;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    public final int mode;
    public final DateRangeFragment fragment;

    public DateSelectionListener(DateRangeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        int mode = this.mode;
        // The picker delivers its selection as a Long of UTC-midnight milliseconds. setTime copies
        // it into the fragment's existing Date, whose field is final.
        Long l = (Long) obj;
        switch (mode) {
            case 0:
                this.fragment.startDate.setTime(l.longValue());
                DateFormat formatter = DateFormat.getDateInstance(3, Locale.getDefault());
                // The picker gives UTC midnight, so the date is shown in UTC.
                formatter.setTimeZone(TimeZone.GMT_ZONE);
                DateRangeFragment dateRangeFragment = this.fragment;
                dateRangeFragment.startButton.setText(formatter.format(dateRangeFragment.startDate));
                // This is called only after the date is written and the button relabelled, so the
                // count uses the new value.
                this.fragment.updateDaysBetween();
                break;
            default:
                this.fragment.endDate.setTime(l.longValue());
                DateFormat formatter2 = DateFormat.getDateInstance(3, Locale.getDefault());
                formatter2.setTimeZone(TimeZone.GMT_ZONE);
                DateRangeFragment dateRangeFragment2 = this.fragment;
                dateRangeFragment2.endButton.setText(formatter2.format(dateRangeFragment2.endDate));
                this.fragment.updateDaysBetween();
                break;
        }
    }
}
