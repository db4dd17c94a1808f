/*
 * Checks the fraction tool's three tabs: arithmetic on two fractions, simplifying a single
 * fraction, and turning a decimal into a fraction. Each page recomputes on every text change. The
 * operator spinner needs the main looper idled before its choice takes effect.
 */
package com.calvelix.calc.tabs;

import static org.junit.Assert.assertEquals;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.fraction.FractionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pages.FractionDecimalFragment;
import pages.FractionCalcFragment;
import pages.FractionSimplifyFragment;

@RunWith(RobolectricTestRunner.class)
public class FractionTest {

    /** 1/2 + 1/3 = 5/6, 1/2 ÷ 3/4 = 2/3; a zero denominator shows the error text. */
    @Test
    public void arithmetic() {
        try (ActivityController<FractionActivity> c = TabScreens.open(FractionActivity.class)) {
            FractionCalcFragment f = TabScreens.tab(c.get(), 0);
            f.firstNumerator.setText("1");
            f.firstDenominator.setText("2");
            f.secondNumerator.setText("1");
            // lastInput holds the second denominator: 1/2 + 1/3 = 3/6 + 2/6 = 5/6.
            f.lastInput.setText("3");
            assertEquals("5/6", f.fractionLabel.getText().toString());

            f.secondNumerator.setText("3");
            f.lastInput.setText("4");
            // Position 3 selects division; the idle on the next line lets the selection take
            // effect.
            f.operatorSpinner.setSelection(3);
            TabScreens.idle();
            // 1/2 ÷ 3/4 = 1/2 × 4/3 = 4/6, reduced to 2/3.
            assertEquals("2/3", f.fractionLabel.getText().toString());

            f.firstDenominator.setText("0");
            // A zero in the first denominator shows the shared no-value message.
            assertEquals(c.get().getString(R.string.msg_no_val), f.fractionLabel.getText().toString());
        }
    }

    /** -14/4 is -7/2, -3 1/2, -3.5. */
    @Test
    public void simplify() {
        try (ActivityController<FractionActivity> c = TabScreens.open(FractionActivity.class)) {
            FractionSimplifyFragment f = TabScreens.tab(c.get(), 1);
            f.numeratorInput.setText("-14");
            f.lastInput.setText("4");
            // -14/4 is reduced by their common factor 2 to -7/2, and the sign stays on the
            // numerator.
            assertEquals("-7/2", f.fractionLabel.getText().toString());
            // In the mixed form the sign sits on the whole part only: -3 1/2, not -3 -1/2.
            assertEquals("-3 1/2", f.mixedLabel.getText().toString());
            assertEquals("-3.5", f.decimalLabel.getText().toString());
        }
    }

    /** 0.75 is 3/4; text that is not a number clears the result. */
    @Test
    public void decimalToFraction() {
        try (ActivityController<FractionActivity> c = TabScreens.open(FractionActivity.class)) {
            FractionDecimalFragment f = TabScreens.tab(c.get(), 2);
            f.lastInput.setText("0.75");
            // 0.75 = 75/100, reduced to 3/4.
            assertEquals("3/4", f.fractionLabel.getText().toString());

            f.lastInput.setText("-");
            // A lone "-" does not parse as a number, so the result is cleared rather than kept.
            assertEquals("", f.fractionLabel.getText().toString());
        }
    }
}
