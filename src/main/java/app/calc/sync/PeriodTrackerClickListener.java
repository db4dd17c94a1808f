/*
 * Handles clicks for PeriodTrackerActivity's reset control and its go-to-today control. The reset
 * path only builds and shows a dialog, and leaves the positive button's work to
 * DialogClickListener. The other path updates both the calendar widget and the activity's
 * selectedDate, then calls onDaySelected.
 */
package app.calc.sync;

import android.view.View;

import app.ads.DialogClickListener;

import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * fieldIndex 0 opens a reset confirmation; any other value moves the selection to the date from
 * CalendarDay.today().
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
                // Asks for confirmation before wiping all stored data
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                builder.setTitle("Reset All Data");
                builder.setMessage("Are you sure you want to delete all your period and memo data?");
                // Nothing is removed in this listener. Reset hands the click to
                // DialogClickListener, built with the activity and 1, and Cancel has a null
                // listener, so it only dismisses the dialog.
                DialogClickListener listener = new DialogClickListener(activity, 1);
                builder.setPositiveButton("Reset", listener);
                builder.setNegativeButton("Cancel", null);

                builder.create().show();
                return;
            default:
                // setSelectedDate moves only the widget's highlight. selectedDate is set before
                // onDaySelected runs, so that handler sees today's date.
                activity.calendarView.setSelectedDate(CalendarDay.today());
                activity.selectedDate = CalendarDay.today();
                activity.onDaySelected(activity.selectedDate);
                return;
        }
    }
}
