package app.calc.sync;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.StyleSpan;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;

import java.util.Date;
import java.util.LinkedList;

/**
 * Marks days whose note has isPeriod set, using the period_background drawable and bold text.
 */
public final class PeriodDayDecorator implements w5.h_2 {

    public final PeriodTrackerActivity activity;
    public final Drawable drawable;

    public PeriodDayDecorator(PeriodTrackerActivity activity) {
        this.activity = activity;
        Color.parseColor("#FF4081");
        this.drawable = activity.getResources().getDrawable(R.drawable.period_background);
    }

    @Override
    public final void a(W2.a_2 view) {
        Drawable drawable = this.drawable;
        // A missing drawable fails on each call to a, not in the constructor.
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        view.c = drawable;
        view.a = true;
        // Bold text for period days
        final StyleSpan span = new StyleSpan(1);
        if (view.e != null) {
            ((LinkedList) view.e).add(new w5.i(span));
            view.a = true;
        }
    }

    @Override
    public final boolean b(w5.b_2 day) {
        Date date = day.c();
        int i = PeriodTrackerActivity.sharedState;
        PeriodTrackerActivity fragment = this.activity;
        fragment.getClass();
        String key = PeriodTrackerActivity.dateKey(date);
        DayNote note = (DayNote) fragment.dayNotes.get(key);

        // Days with no note are left undecorated.
        if (note == null || !note.isPeriod) {
            return false;
        }
        return true;
    }
}
