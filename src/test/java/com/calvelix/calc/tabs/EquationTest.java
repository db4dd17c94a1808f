/*
 * Checks the equation tool's linear and quadratic tabs by typing coefficients and reading the
 * result views, which update on every text change with no calculate button.
 */
package com.calvelix.calc.tabs;

import static org.junit.Assert.assertEquals;

import app.main.QuadraticFragment;
import app.main.TwoInputFragment;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.equation.EquationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EquationTest {

    /** A x + B = 0 gives x = -B/A; A = 0 shows the error text instead of dividing. */
    @Test
    public void linearRootAndZeroA() {
        try (ActivityController<EquationActivity> c = TabScreens.open(EquationActivity.class)) {
            // The second tab's title confirms the tab order before the tests index the tabs by
            // position.
            assertEquals("Quadratic", TabScreens.tabTitle(c.get(), 1).toString());
            TwoInputFragment linear = TabScreens.tab(c.get(), 0);
            linear.firstInput.setText("2");
            linear.secondInput.setText("-6");
            // 2x - 6 = 0 gives x = 6 / 2 = 3, shown without a decimal part.
            assertEquals("3", linear.firstResult.getText().toString());

            linear.firstInput.setText("0");
            // A = 0 reuses the app's shared no-value message rather than a text of its own.
            assertEquals(c.get().getString(R.string.msg_no_val), linear.firstResult.getText().toString());
        }
    }

    /** Two real roots, one double root (a=1, b=1, c=0.25 is -0.5, not -1), none. */
    @Test
    public void quadraticRoots() {
        try (ActivityController<EquationActivity> c = TabScreens.open(EquationActivity.class)) {
            QuadraticFragment q = TabScreens.tab(c.get(), 1);
            q.coefficientA.setText("1");
            q.coefficientB.setText("-3");
            q.coefficientC.setText("2");
            // For x² - 3x + 2 the discriminant is 9 - 8 = 1 and the roots are 2 and 1; the roots
            // view shows "2".
            assertEquals("2", q.rootsResult.getText().toString());
            assertEquals("1", q.discriminantResult.getText().toString());

            q.coefficientB.setText("1");
            q.coefficientC.setText("0.25");
            // For x² + x + 0.25 the discriminant is 1 - 1 = 0, so there is one root, -1 / 2 =
            // -0.5.
            assertEquals("-0.5", q.rootsResult.getText().toString());
            assertEquals("-0.5", q.discriminantResult.getText().toString());

            q.coefficientC.setText("1");
            // With c = 1 the discriminant is 1 - 4 = -3, below zero, so the text for no real roots
            // is shown.
            assertEquals(c.get().getString(R.string.eq_no_real_roots), q.rootsResult.getText().toString());
        }
    }
}
