package app.ui;

import android.icu.text.DateFormat;
import android.icu.util.Calendar;

import app.datecalc.DateCalcFragment;

import com.google.android.material.datepicker.p_2;

import java.util.Locale;

import o0.q_2;

public final class DateSelectionListener implements p_2 {
    public final q_2 owner;
    public final int type;

    public DateSelectionListener(int type, q_2 owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // com.google.android.material.datepicker.p_2
    public final void a(Object obj) {
        switch (this.type) {
            case 0:
                ReturnRateFragment returnRateFragment = (ReturnRateFragment) this.owner;
                // The selection arrives as a Long and is read as epoch milliseconds.
                long longValue = ((Long) obj).longValue();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(longValue);
                returnRateFragment.startDate = calendar.getTime();
                // Style 3 is DateFormat.SHORT. Setting the button text fires the fragment's text
                // watcher, which recalculates.
                returnRateFragment.startDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(returnRateFragment.startDate));
                return;
            case 1:
                ReturnRateFragment returnRateFragment2 = (ReturnRateFragment) this.owner;
                long longValue2 = ((Long) obj).longValue();
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(longValue2);
                returnRateFragment2.endDate = calendar2.getTime();
                returnRateFragment2.endDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(returnRateFragment2.endDate));
                return;
            default:
                DateCalcFragment dateCalcFragment = (DateCalcFragment) this.owner;
                // baseDate is changed in place. No watcher covers this path, so the result is
                // refreshed directly.
                dateCalcFragment.baseDate.setTime(((Long) obj).longValue());
                dateCalcFragment.baseDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(dateCalcFragment.baseDate));
                dateCalcFragment.updateResult();
                return;
        }
    }
}
