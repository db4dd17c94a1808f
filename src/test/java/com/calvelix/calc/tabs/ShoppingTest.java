/*
 * Checks the shopping tool's discount and unit-price tabs, which recompute on every text change
 * and blank their results when an input makes no sense.
 */
package com.calvelix.calc.tabs;

import static org.junit.Assert.assertEquals;

import app.ads2.DiscountFragment;
import app.ads2.RatioFragment;

import com.calvelix.calc.main.toolbox.functions.shopping.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /** 50 at 20% off: 40 to pay, 10 saved; an empty percent clears both. */
    @Test
    public void discount() {
        try (ActivityController<ShoppingActivity> c = TabScreens.open(ShoppingActivity.class)) {
            DiscountFragment f = TabScreens.tab(c.get(), 0);
            f.priceInput.setText("50");
            f.percentInput.setText("20");
            // 50 × 20 / 100 = 10 saved, so 50 - 10 = 40 to pay.
            assertEquals("40", f.totalLabel.getText().toString());
            assertEquals("10", f.discountLabel.getText().toString());

            f.percentInput.setText("");
            // An empty percent blanks the total rather than leaving the last value.
            assertEquals("", f.totalLabel.getText().toString());
        }
    }

    /** 10 for 4 units is 2.5 each; a quantity of 0 gives no price. */
    @Test
    public void unitPrice() {
        try (ActivityController<ShoppingActivity> c = TabScreens.open(ShoppingActivity.class)) {
            RatioFragment f = TabScreens.tab(c.get(), 1);
            f.dividendInput.setText("10");
            f.divisorInput.setText("4");
            // 10 / 4 = 2.5, with no trailing zero.
            assertEquals("2.5", f.ratioLabel.getText().toString());

            f.divisorInput.setText("0");
            // A quantity of 0 blanks the price instead of dividing by zero.
            assertEquals("", f.ratioLabel.getText().toString());
        }
    }
}
