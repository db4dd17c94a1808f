/*
 * Highlights period days in the calendar. shouldDecorate selects days whose DayNote in the
 * activity's dayNotes map has isPeriod set. decorate gives each of those days the
 * period_background drawable and bold text. The drawable is loaded once in the constructor, and
 * that one instance is shared by all decorated days.
 */
package app.calc.sync;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Date;

public final class PeriodDayDecorator implements DayViewDecorator {

    public final PeriodTrackerActivity activity;
    public final Drawable drawable;

    public PeriodDayDecorator(PeriodTrackerActivity activity) {
        this.activity = activity;
        this.drawable = activity.getResources().getDrawable(R.drawable.period_background);
    }

    @Override
    public final void decorate(DayViewFacade view) {
        Drawable drawable = this.drawable;
        // A missing drawable fails on each call to decorate, not in the constructor.
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        view.setBackgroundDrawable(drawable);
        // Bold text for period days
        final StyleSpan span = new StyleSpan(Typeface.BOLD);
        view.addSpan(span);
    }

    @Override
    public final boolean shouldDecorate(CalendarDay day) {
        Date date = day.getDate();
        String key = PeriodTrackerActivity.dateKey(date);
        // Notes are found by the same PeriodTrackerActivity.dateKey string that MemoDayDecorator
        // uses, so both decorators read the same entry for a given day.
        DayNote note = this.activity.dayNotes.get(key);

        // A day whose note has isPeriod false is skipped here, even when it has a memo;
        // MemoDayDecorator may mark that day instead.
        if (note == null || !note.isPeriod) {
            return false;
        }
        return true;
    }
}
