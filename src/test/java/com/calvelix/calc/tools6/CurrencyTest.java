/*
 * Robolectric tests of the currency screen against a local CalcServer started on a free port. The
 * converter needs rates fetched in the background, so the first test polls for them before typing
 * an amount. The second test opens the screen without starting the server and checks the fallback
 * message.
 */
package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import ads.AdsRepository;

import androidx.preference.PreferenceManager;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CalcServer;

/** Currency: amount × rate(to) ÷ rate(from), with the euro rates the app server serves at rates_url. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    @Test
    public void convertsWithTheServedRates() throws Exception {
        CalcServer server = CalcServer.start(0);
        try {
            AdsRepository.baseUrl = server.baseUrl();
            CurrencyActivity c = Screens.openAt(CurrencyActivity.class);
            // Waits up to 15 seconds, idling the main looper every 20 ms so the loaded rates can
            // reach the screen.
            long end = System.currentTimeMillis() + 15000;
            while (c.rates.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                Screens.idle();
            }
            Screens.type(c, R.id.amount_input, "100");
            assertEquals("US Dollar", Screens.text(c, R.id.from_name));
            assertEquals("Euro", Screens.text(c, R.id.to_name));
            // 1 EUR = 1.07 USD
            assertEquals("93.46 EUR", Screens.text(c, R.id.conversion_result));

            ((Spinner) c.findViewById(R.id.to_spinner)).setSelection(2);
            Screens.idle();
            // 1 EUR = 0.844 GBP
            assertEquals("British Pound", Screens.text(c, R.id.to_name));
            // 100 × 0.844 ÷ 1.07 ≈ 78.88.
            assertEquals("78.88 GBP", Screens.text(c, R.id.conversion_result));
            // The chosen target position is saved under "to".
            assertEquals(2, PreferenceManager.getDefaultSharedPreferences(c).getInt("to", -1));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void noRatesNoResult() {
        CurrencyActivity c = Screens.open(CurrencyActivity.class);
        Screens.type(c, R.id.amount_input, "100");
        assertEquals(c.getString(R.string.currency_no_rates), Screens.text(c, R.id.conversion_result));
    }
}
