/*
 * Handles the OK press of a Material date picker and stores the picked day in the owning fragment,
 * chosen by type. Type 0 sets ReturnRateFragment.startDate, type 1 its endDate, and any other type
 * DateCalcFragment.baseDate. Each case also writes the day onto the matching button in the
 * locale's short date style.
 */
package app.ui;

import android.icu.text.DateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;

import androidx.fragment.app.Fragment;

import app.datecalc.DateCalcFragment;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Locale;

public final class DateSelectionListener implements MaterialPickerOnPositiveButtonClickListener {
    public final Fragment owner;
    public final int type;

    /**
     * Argument order is type first, the reverse of DatePickerClickListener; owner must be a
     * ReturnRateFragment for types 0 and 1 and a DateCalcFragment otherwise, or the cast throws
     * ClassCastException.
     */
    public DateSelectionListener(int type, Fragment owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onPositiveButtonClick(Object obj) {
        switch (this.type) {
            case 0:
                ReturnRateFragment returnRateFragment = (ReturnRateFragment) this.owner;
                // The selection arrives as a Long and is read as epoch milliseconds: the UTC
                // midnight of the picked day, so the day is shown in UTC.
                long longValue = ((Long) obj).longValue();
                Calendar calendar = Calendar.getInstance(TimeZone.GMT_ZONE);
                calendar.setTimeInMillis(longValue);
                returnRateFragment.startDate = calendar.getTime();
                // Setting the button text fires the fragment's text watcher, which recalculates.
                returnRateFragment.startDateButton.setText(DateFormat.getDateInstance(calendar, DateFormat.SHORT, Locale.getDefault()).format(returnRateFragment.startDate));
                return;
            case 1:
                ReturnRateFragment returnRateFragment2 = (ReturnRateFragment) this.owner;
                // Same steps as the start date, writing endDate and the end button instead.
                long longValue2 = ((Long) obj).longValue();
                Calendar calendar2 = Calendar.getInstance(TimeZone.GMT_ZONE);
                calendar2.setTimeInMillis(longValue2);
                returnRateFragment2.endDate = calendar2.getTime();
                returnRateFragment2.endDateButton.setText(DateFormat.getDateInstance(calendar2, DateFormat.SHORT, Locale.getDefault()).format(returnRateFragment2.endDate));
                return;
            default:
                DateCalcFragment dateCalcFragment = (DateCalcFragment) this.owner;
                // baseDate is changed in place, so any other holder of that Date object sees the
                // new day.
                dateCalcFragment.baseDate.setTime(((Long) obj).longValue());
                // The fresh GMT calendar only gives the formatter its time zone, matching the two
                // cases above; updateResult then recomputes from the new baseDate.
                dateCalcFragment.dateButton.setText(DateFormat.getDateInstance(Calendar.getInstance(TimeZone.GMT_ZONE), DateFormat.SHORT, Locale.getDefault()).format(dateCalcFragment.baseDate));
                dateCalcFragment.updateResult();
                return;
        }
    }
}
