/*
 * Robolectric tests of the two-page date tool, a days-between page and an add-or-subtract page in
 * a ViewPager2 under a TabLayout. open() sets both the java.util and ICU default zones to New York
 * before building the activity, and restoreZone() puts them back so no other test inherits the
 * zone. Dates are fed by calling the pickers' selection listeners directly with the UTC-midnight
 * milliseconds from utcMidnight(). The expected dates are the picked calendar days, not the
 * evening before, so the screens must read those milliseconds as UTC dates.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import ads.AdsRepository;

import app.datecalc.DateCalcFragment;
import app.datecalc.DateRangeFragment;
import app.datecalc.DateSelectionListener;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.time.DateRangeActivity;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.tabs.TabLayout;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Date tools, run west of UTC where the pickers' UTC midnights fall on the evening before. */
@RunWith(RobolectricTestRunner.class)
public class DateRangeTest {
    private TimeZone javaZone;
    private android.icu.util.TimeZone icuZone;
    private DateRangeActivity activity;

    @Before
    public void open() {
        // Both defaults are saved because Android date formatting may go through either one, and
        // restoreZone() needs both.
        javaZone = TimeZone.getDefault();
        icuZone = android.icu.util.TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        android.icu.util.TimeZone.setDefault(android.icu.util.TimeZone.getTimeZone("America/New_York"));
        AdsRepository.baseUrl = ToolScreens.noServer();
        activity = Robolectric.buildActivity(DateRangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DateRangeActivity.class)).setup().get();
        // Runs the work the pager posted during setup, so its page fragments are attached before
        // page() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(javaZone);
        android.icu.util.TimeZone.setDefault(icuZone);
    }

    @Test
    public void daysBetweenTwoPickedDates() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Days between", tabs.getTabAt(0).getText().toString());
        assertEquals("Add or subtract", tabs.getTabAt(1).getText().toString());
        DateRangeFragment range = page(DateRangeFragment.class);

        range.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER_START") instanceof MaterialDatePicker);

        // Index 0 sets the start and 1 sets the end, so here the start is later than the end.
        new DateSelectionListener(range, 0).onPositiveButtonClick(utcMidnight(2024, 3, 1));
        new DateSelectionListener(range, 1).onPositiveButtonClick(utcMidnight(2024, 1, 1));
        assertEquals("3/1/24", range.startButton.getText().toString());
        assertEquals("1/1/24", range.endButton.getText().toString());
        // The order does not matter: 1 Jan to 1 Mar 2024 is 31 + 29 = 60 days, reported as a
        // positive count.
        assertEquals("60", range.daysBetweenView.getText().toString());
    }

    @Test
    public void twoEqualDatesSaySo() {
        DateRangeFragment range = page(DateRangeFragment.class);
        new DateSelectionListener(range, 1).onPositiveButtonClick(utcMidnight(2024, 5, 5));
        new DateSelectionListener(range, 0).onPositiveButtonClick(utcMidnight(2024, 5, 5));
        assertEquals(activity.getString(R.string.dates_equal), range.daysBetweenView.getText().toString());
    }

    @Test
    public void aDatePlusAndMinusDaysAndMonths() {
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        // setCurrentItem only requests the second page; idling lets ViewPager2 create its fragment
        // before page() searches for it.
        shadowOf(Looper.getMainLooper()).idle();
        DateCalcFragment calc = page(DateCalcFragment.class);
        calc.dateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER_START") instanceof MaterialDatePicker);
        // This page takes its date through a different listener class, with the arguments in the
        // other order.
        new app.ui.DateSelectionListener(2, calc).onPositiveButtonClick(utcMidnight(2024, 1, 30));
        assertEquals("1/30/24", calc.dateButton.getText().toString());

        View root = calc.requireView();
        ((TextView) root.findViewById(R.id.offset_days)).setText("1");
        ((TextView) root.findViewById(R.id.offset_months)).setText("1");
        // 1/30 plus one day is 1/31, and one month on from that ends on February's last day, 2/29
        // in the leap year; adding the month first would reach 2/29 and then 3/1.
        assertEquals("2/29/24", calc.resultView.getText().toString());

        root.findViewById(R.id.radio_minus).performClick();
        // 1/30 less one day is 1/29, and less one month is 12/29/23; either order gives the same
        // date here.
        assertEquals("12/29/23", calc.resultView.getText().toString());
        assertTrue(calc.subtractRadio.isChecked());
        assertFalse(calc.addRadio.isChecked());

        root.findViewById(R.id.clear_button).performClick();
        assertEquals("", calc.resultView.getText().toString());
        assertEquals("", ((TextView) root.findViewById(R.id.offset_days)).getText().toString());
    }

    private static long utcMidnight(int year, int month, int day) {
        return LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test with an
     * AssertionError if the pager has not created that page.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }
}
