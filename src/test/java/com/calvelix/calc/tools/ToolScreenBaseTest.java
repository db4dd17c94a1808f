/*
 * Robolectric test of behaviour common to tool screens, using the percentage screen as the
 * example. The "screen" preference is written with commit() before the activity is built, so the
 * setting is in place when the window is set up. The test then checks the keep-screen-on window
 * flag, a flat action bar, and that the Home item finishes the activity.
 */
package com.calvelix.calc.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import ads.AdsRepository;

import com.calvelix.calc.main.toolbox.functions.PercentageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** What every tool screen gets from BaseActivity: the "screen" setting and Home closing it. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreenBaseTest {
    @Test
    public void keepsTheScreenOnWhenAskedAndHomeCloses() {
        AdsRepository.baseUrl = ToolScreens.noServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("screen", true).commit();
        PercentageActivity activity = Robolectric.buildActivity(PercentageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PercentageActivity.class)).setup().get();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0f, activity.getSupportActionBar().getElevation(), 0f);

        // true means the item was handled; whether the screen closes is checked separately.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
