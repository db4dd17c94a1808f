package app.calc.sync;

import android.view.View;

import app.ads.DialogClickListener;

import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;

/**
 * fieldIndex 0 opens a reset confirmation; any other value moves the selection to the date from
 * w5.b_2.f().
 */
public final class PeriodTrackerClickListener implements View.OnClickListener {
    public final int fieldIndex;
    public final PeriodTrackerActivity activity;

    public PeriodTrackerClickListener(PeriodTrackerActivity activity, int i) {
        this.fieldIndex = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PeriodTrackerActivity activity = this.activity;
        switch (this.fieldIndex) {
            case 0:
                int i = PeriodTrackerActivity.sharedState;

                // Asks for confirmation before wiping all stored data
                H5.m_2 builder = new H5.m_2(activity);
                h.b_2 params = (h.b_2) builder.b;
                params.d = "Reset All Data";
                params.f = "Are you sure you want to delete all your period and memo data?";
                DialogClickListener listener = new DialogClickListener(activity, 1);
                params.g = "Reset";
                params.h = listener;
                params.i = "Cancel";
                params.j = null;

                builder.c().show();
                return;
            default:
                // The calendar, selectedDate and onDaySelected are all updated, so the view and
                // the stored state agree.
                activity.calendarView.setSelectedDate(w5.b_2.f());
                activity.selectedDate = w5.b_2.f();
                activity.onDaySelected(activity.selectedDate);
                return;
        }
    }
}
