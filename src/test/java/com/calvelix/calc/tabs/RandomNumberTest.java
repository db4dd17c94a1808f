/*
 * Checks the random number tool's two tabs: drawing a set of numbers, with an option to forbid
 * repeats, and a rolling number in a range that updates on a timer until stopped. Both pages
 * report invalid input only through an "Error" toast. The rolling tab is driven by advancing the
 * main looper's clock.
 */
package com.calvelix.calc.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ui2.InputFormFragment;
import app.ui2.RangeCheckFragment;

import com.calvelix.calc.main.toolbox.functions.random.RandomNumberActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RandomNumberTest {

    /** Six numbers from 1 to 6 without repeats are 1..6 in some order; from 6 to 1 is refused. */
    @Test
    public void drawWithoutRepeats() {
        try (ActivityController<RandomNumberActivity> c = TabScreens.open(RandomNumberActivity.class)) {
            InputFormFragment f = TabScreens.tab(c.get(), 0);
            f.first_input.setText("1");
            f.second_input.setText("6");
            // From 1 to 6, six numbers: with repeats forbidden, every value in the range must be
            // drawn exactly once.
            f.third_input.setText("6");
            // The checkbox is looked up through the activity rather than the fragment; clicking it
            // forbids repeats before the draw.
            c.get().findViewById(com.calvelix.calc.R.id.ticket_type_checkbox).performClick();
            f.button_calculate.performClick();
            // The result is a single text of the numbers joined by ", ".
            List<String> drawn = Arrays.asList(f.title.getText().toString().split(", "));
            assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "5", "6")), new HashSet<>(drawn));
            // The set check alone would pass with duplicates; the size of 6 rules them out.
            assertEquals(6, drawn.size());

            // A minimum of 7 above the maximum of 6 is refused with the toast.
            f.first_input.setText("7");
            f.button_calculate.performClick();
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Start rolls a number in the range every 80 ms until Stop; a bad range only shows the toast. */
    @Test
    public void rollInRange() {
        try (ActivityController<RandomNumberActivity> c = TabScreens.open(RandomNumberActivity.class)) {
            RangeCheckFragment f = TabScreens.tab(c.get(), 1);
            // A lone "-" is not a number, so Start shows the toast and the button keeps its Start
            // label.
            f.minInput.setText("-");
            f.maxInput.setText("3");
            f.checkButton.performClick();
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            assertEquals("Start", f.checkButton.getText().toString());

            f.minInput.setText("1");
            f.checkButton.performClick();
            assertEquals("Stop", f.checkButton.getText().toString());
            // 400 ms of looper time is five 80 ms ticks, so the view holds a rolled value, which
            // must lie from 1 to 3.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            int n = Integer.parseInt(f.titleView.getText().toString());
            assertTrue(String.valueOf(n), n >= 1 && n <= 3);

            // A second click stops the rolling and turns the label back to Start.
            f.checkButton.performClick();
            assertEquals("Start", f.checkButton.getText().toString());
        }
    }
}
