/*
 * Marks calendar days that have a memo but are not period days with a blue dot. shouldDecorate
 * looks each day up in the activity's dayNotes map by the PeriodTrackerActivity.dateKey string.
 * decorate gives every day that passed a DotSpan with the fixed color and size.
 */
package app.calc.sync;

import android.graphics.Color;

import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Date;

public final class MemoDayDecorator implements DayViewDecorator {

    public final PeriodTrackerActivity activity;
    public final int color;
    public final float strokeWidth;

    public MemoDayDecorator(final PeriodTrackerActivity activity) {
        this.activity = activity;
        this.color = Color.parseColor("#2196F3");
        // This is the first DotSpan argument, which the library uses as the dot radius.
        this.strokeWidth = 8;
    }

    @Override
    public final void decorate(DayViewFacade view) {
        float sw = this.strokeWidth;
        int color = this.color;
        DotSpan span = new DotSpan(sw, color);
        view.addSpan(span);
    }

    // Days with a memo that are not period days
    @Override
    public final boolean shouldDecorate(CalendarDay day) {
        Date date = day.getDate();

        String key = PeriodTrackerActivity.dateKey(date);

        DayNote note = this.activity.dayNotes.get(key);
        // Period days are excluded, so they show only PeriodDayDecorator's styling. An empty memo
        // counts as no memo.
        if (note == null || note.memo.isEmpty() || note.isPeriod) {
            return false;
        }
        return true;
    }
}
