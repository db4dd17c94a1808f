/*
 * Runs the floating calculator service under Robolectric, taps its keypad by key label and checks
 * the live result, the error colour, the transparency button and the closing button. The window's
 * view is counted through the shadow window manager, both when the service adds it and when the
 * close removes it.
 */
package com.calvelix.calc.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.calvelix.calc.R;
import com.calvelix.calc.features.FloatingWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    /**
     * Each space-separated key clicks every button in float_keys whose label matches it; a key
     * with no matching button is skipped without error.
     */
    private static void press(FloatingWindow w, String keys) {
        ViewGroup pad = w.floatingView.findViewById(R.id.float_keys);
        for (String key : keys.split(" ")) {
            for (int i = 0; i < pad.getChildCount(); i++) {
                Button b = (Button) pad.getChildAt(i);
                if (b.getText().toString().equals(key)) b.performClick();
            }
        }
    }

    /** The window computes as typed, shows errors in the error colour, fades and closes. */
    @Test
    public void computesAndCloses() {
        // Creating the service adds its view to the window manager, which is the one view counted
        // below.
        FloatingWindow w = Robolectric.buildService(FloatingWindow.class).create().get();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) w.windowManager);
        assertEquals(1, wm.getViews().size());

        press(w, "1 2 + 3 × 4");
        assertEquals("12+3×4", w.inputView.getText().toString());
        // The result follows typing: 12 + 3 × 4 = 24, with multiplication first.
        assertEquals("24", w.resultView.getText().toString());
        press(w, "=");
        // "=" moves the result into the input, so the next key continues from 24.
        assertEquals("24", w.inputView.getText().toString());

        // 24 ÷ 0 shows the shared no-value message.
        press(w, "÷ 0 =");
        assertEquals(w.getString(R.string.msg_no_val), w.resultView.getText().toString());
        assertEquals(w.getColor(R.color.error_red), w.resultView.getCurrentTextColor());
        // "C" clears the error and brings back the text colour saved when the window was built.
        press(w, "C");
        assertEquals("", w.resultView.getText().toString());
        assertEquals(w.defaultTextColor.getDefaultColor(), w.resultView.getCurrentTextColor());

        w.floatingView.findViewById(R.id.float_alpha).performClick();
        // The alpha button sets the window's transparency to 0.6.
        assertEquals(0.6f, w.layoutParams.alpha, 0f);

        w.floatingView.findViewById(R.id.float_close).performClick();
        // Closing stops the service from inside and removes its view.
        assertTrue(shadowOf(w).isStoppedBySelf());
        assertEquals(0, wm.getViews().size());
    }
}
