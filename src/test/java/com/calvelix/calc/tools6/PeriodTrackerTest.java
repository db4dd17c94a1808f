/*
 * Robolectric tests of the period tracker, which marks period days on a calendar and predicts the
 * next period from the marks. pick() selects a day through the activity's own date listener, and
 * markPeriod() then ticks the period box for that day. Marks and memos are stored, so reopening
 * the screen shows them until a reset.
 */
package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Ovulation tracker: 28-day cycle from the last period's first day, ovulation 14 days before the next. */
@RunWith(RobolectricTestRunner.class)
public class PeriodTrackerTest {

    @Test
    public void predictionFromTheLastPeriod() {
        PeriodTrackerActivity t = Screens.open(PeriodTrackerActivity.class);
        assertEquals(t.getString(R.string.period_no_data), Screens.text(t, R.id.next_period_text));

        // CalendarDay months count from 0 here: 11 is December and 0 is January.
        markPeriod(t, CalendarDay.from(2023, 11, 3));
        markPeriod(t, CalendarDay.from(2024, 0, 1));
        markPeriod(t, CalendarDay.from(2024, 0, 2));
        // The latest period starts on Jan 1, with Jan 2 continuing it; 28 days on is Jan 29, and
        // the expected period spans five days to Feb 2.
        assertEquals("Next period: Jan 29, 2024 – Feb 2, 2024", Screens.text(t, R.id.next_period_text));
        // 14 days before Jan 29 is Jan 15.
        assertEquals("Ovulation: Jan 15, 2024", Screens.text(t, R.id.ovulation_text));

        // a note on another day is kept for that day, and the day comes back with it
        pick(t, CalendarDay.from(2024, 0, 3));
        Screens.type(t, R.id.memo_input, "headache");
        pick(t, CalendarDay.from(2024, 0, 1));
        // Jan 1 has no note, so the field is emptied when that day is picked.
        assertEquals("", Screens.text(t, R.id.memo_input));
        pick(t, CalendarDay.from(2024, 0, 3));
        assertEquals("headache", Screens.text(t, R.id.memo_input));
    }

    @Test
    public void marksSurviveAReopenUntilReset() {
        PeriodTrackerActivity t = Screens.open(PeriodTrackerActivity.class);
        markPeriod(t, CalendarDay.from(2024, 0, 1));
        t = Screens.open(PeriodTrackerActivity.class);
        assertEquals("Next period: Jan 29, 2024 – Feb 2, 2024", Screens.text(t, R.id.next_period_text));

        Screens.tap(t, R.id.reset_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(t.getString(R.string.period_no_data), Screens.text(t, R.id.next_period_text));
        t = Screens.open(PeriodTrackerActivity.class);
        // A reopened screen still has no data, so the reset also removed the stored marks.
        assertEquals(t.getString(R.string.period_no_data), Screens.text(t, R.id.next_period_text));
    }

    private static void pick(PeriodTrackerActivity t, CalendarDay day) {
        t.onDateSelected(t.calendarView, day, true);
        Screens.idle();
    }

    private static void markPeriod(PeriodTrackerActivity t, CalendarDay day) {
        pick(t, day);
        Screens.tap(t, R.id.period_check);
    }
}
