package app.calc.sync;

import android.graphics.Color;

import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;

import java.util.Date;
import java.util.LinkedList;

/**
 * Marks days that have a memo but are not period days, so it never marks the same day as
 * PeriodDayDecorator.
 */
public final class MemoDayDecorator implements w5.h_2 {

    public final PeriodTrackerActivity activity;
    public final int color;
    public final float strokeWidth;

    public MemoDayDecorator(final PeriodTrackerActivity activity) {
        this.activity = activity;
        this.color = Color.parseColor("#2196F3");
        this.strokeWidth = 8;
    }

    @Override
    public final void a(W2.a_2 view) {
        float sw = this.strokeWidth;
        int color = this.color;
        y5.a_2 span = new y5.a_2(color, sw);
        if (view.e != null) {
            ((LinkedList) view.e).add(new w5.i(span));
            view.a = true;
        }
    }

    // Days with a memo that are not period days
    @Override
    public final boolean b(w5.b_2 day) {
        Date date = day.c();

        int i = PeriodTrackerActivity.sharedState;
        PeriodTrackerActivity fragment = this.activity;
        fragment.getClass();
        // Lookups match only if dayNotes is keyed with this same dateKey format.
        String key = PeriodTrackerActivity.dateKey(date);

        DayNote note = (DayNote) fragment.dayNotes.get(key);
        if (note == null || note.memo.isEmpty() || note.isPeriod) {
            return false;
        }
        return true;
    }
}
