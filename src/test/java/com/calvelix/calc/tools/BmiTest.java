/*
 * Robolectric tests that drive the BMI screen through its inputs and radio buttons and read the
 * result fields back as strings. open() builds a fresh activity after pointing ad requests at a
 * dead port, and enter() fills age, height and weight in that order.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.bmi.BMIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BMI: the screen starts in inches and pounds, male; the radio buttons switch units and sex. */
@RunWith(RobolectricTestRunner.class)
public class BmiTest {
    private BMIActivity activity;

    @Before
    public void open() {
        AdsRepository.baseUrl = ToolScreens.noServer();
        activity = Robolectric.buildActivity(BMIActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMIActivity.class)).setup().get();
    }

    @Test
    public void poundsAndInchesGiveBmiBmrAndAdviceInKilograms() {
        enter("30", "69", "100");
        // 100 lb is 45.36 kg and 69 in is 1.7526 m, so 45.36 ÷ 1.7526² ≈ 14.77.
        assertEquals("14.77", text(R.id.bmi_value));
        assertEquals("1361.30", text(R.id.bmr_value));
        assertEquals("Severe thinness", text(R.id.category_text));
        // 100 lb at 69 in is 45.4 kg at 1.75 m: 12 kg more reaches BMI 18.5
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ideal_layout).getVisibility());
        assertEquals("You should gain", text(R.id.ideal_label));
        // 18.5 × 1.7526² = 56.82 kg, less 45.36 kg is 11.46, shown rounded up to 12.
        assertEquals("12", text(R.id.ideal_weight_value));
        assertEquals("kg", text(R.id.ideal_unit_text));
    }

    @Test
    public void metricFemaleFromFortyIsObeseClassThree() {
        // Units and sex are both switched before any value is typed.
        activity.findViewById(R.id.metric_radio).performClick();
        activity.findViewById(R.id.female_radio).performClick();
        enter("30", "175", "125");
        // 125 ÷ 1.75² = 125 ÷ 3.0625 ≈ 40.82, which is at or above 40.
        assertEquals("40.82", text(R.id.bmi_value));
        assertEquals("2032.75", text(R.id.bmr_value));
        assertEquals("Obese class III", text(R.id.category_text));
        assertEquals("You should lose", text(R.id.ideal_label));
        // 125 kg less the 76.56 kg that a BMI of 25 gives at 1.75 m is 48.44, which is also
        // rounded up, to 49.
        assertEquals("49", text(R.id.ideal_weight_value));
    }

    /** 56.64 kg at 175 cm is a BMI of 18.4946: between 18.49 and 18.5, still mild thinness. */
    @Test
    public void aBmiJustBelowTheNextBandStaysInItsOwn() {
        activity.findViewById(R.id.metric_radio).performClick();
        enter("30", "175", "56.64");
        assertEquals(activity.getString(R.string.mild_thinness), text(R.id.category_text));
    }

    @Test
    public void withoutAnAgeNothingIsComputed() {
        enter("", "175", "70");
        // A missing age stops the calculation even though height and weight are valid, and it
        // leaves the category blank.
        assertEquals(activity.getString(R.string.enter_values_first), text(R.id.bmi_value));
        assertEquals("", text(R.id.category_text));
    }

    private void enter(String age, String height, String weight) {
        ToolScreens.type(activity, R.id.age_input, age);
        ToolScreens.type(activity, R.id.height_input, height);
        ToolScreens.type(activity, R.id.weight_input, weight);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
