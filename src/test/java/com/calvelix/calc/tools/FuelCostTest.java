/*
 * Robolectric tests of the fuel-cost screen, which recomputes as its fields are typed into. open()
 * fills distance 300, economy 20 and price 1.5 through ToolScreens.type, so each test starts with
 * the totals already shown.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import ads.AdsRepository;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.FuelCostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fuel cost: distance ÷ economy is the fuel needed, times the price the total cost. */
@RunWith(RobolectricTestRunner.class)
public class FuelCostTest {
    private FuelCostActivity activity;

    @Before
    public void open() {
        AdsRepository.baseUrl = ToolScreens.noServer();
        activity = Robolectric.buildActivity(FuelCostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FuelCostActivity.class)).setup().get();
        ToolScreens.type(activity, R.id.distance_input, "300");
        ToolScreens.type(activity, R.id.economy_input, "20");
        ToolScreens.type(activity, R.id.price_input, "1.5");
    }

    @Test
    public void distanceEconomyAndPriceGiveFuelAndCost() {
        // 300 ÷ 20 = 15.0 units of fuel, and 15.0 × 1.5 = 22.5.
        assertEquals("15.0", text(R.id.fuel_needed_text));
        assertEquals("22.5", text(R.id.fuel_cost_text));
    }

    @Test
    public void anEmptyFieldLeavesTheTotals() {
        // With the price blank, changing the distance to 100 does not recompute, so the figures
        // for 300 stay instead of being cleared.
        ToolScreens.type(activity, R.id.price_input, "");
        ToolScreens.type(activity, R.id.distance_input, "100");
        assertEquals("15.0", text(R.id.fuel_needed_text));
        assertEquals("22.5", text(R.id.fuel_cost_text));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
