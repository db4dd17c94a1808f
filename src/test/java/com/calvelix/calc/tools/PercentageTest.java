/*
 * Robolectric tests of the percentage screen, which recomputes on each edit of the value or
 * percent field. Each test builds a fresh activity after pointing ad requests at a dead port.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.PercentageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Percentage: percent ÷ 100 × value; the mode buttons only clear the inputs. */
@RunWith(RobolectricTestRunner.class)
public class PercentageTest {
    private PercentageActivity activity;

    @Before
    public void open() {
        AdsRepository.baseUrl = ToolScreens.noServer();
        activity = Robolectric.buildActivity(PercentageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PercentageActivity.class)).setup().get();
    }

    @Test
    public void percentOfAValue() {
        ToolScreens.type(activity, R.id.value_input, "250");
        ToolScreens.type(activity, R.id.percent_input, "20");
        // 20 ÷ 100 × 250 = 50.0.
        assertEquals("50.0", text(R.id.percent_result));
        ToolScreens.type(activity, R.id.percent_input, "12.5");
        // 12.5 ÷ 100 × 250 = 31.25; the result follows the latest percent without any button
        // press.
        assertEquals("31.25", text(R.id.percent_result));

        // Switching mode empties both inputs.
        activity.findViewById(R.id.radio_b).performClick();
        assertEquals("", text(R.id.value_input));
        assertEquals("", text(R.id.percent_input));
    }

    @Test
    public void anEmptyFieldGivesNoResult() {
        ToolScreens.type(activity, R.id.value_input, "250");
        // With only the value filled, the result stays empty rather than showing zero.
        assertEquals("", text(R.id.percent_result));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
