/*
 * Drives the calculator keypad through the view tree MainActivity builds under Robolectric,
 * pressing buttons by their labels and reading the equation and result views. openKeypad opens
 * MainActivity and digs the KeypadFragment out of two nested pagers; findKeypad must run again
 * after a recreate, because the old fragment is replaced. Settings live in the default
 * SharedPreferences, so writing mode or scale there changes how later key presses evaluate. The
 * cases cover precedence, degree mode and inverse functions, picks from history and from other
 * fragments, large and failing results, and how keypad symbols are rewritten for evaluation.
 */
package com.calvelix.calc.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdPagerFragment;
import app.calc.KeypadFragment;

import com.calvelix.calc.R;
import com.calvelix.calc.main.MainActivity;
import com.calvelix.calc.old.activities.SettingsFragment;
import com.calvelix.calc.old.activities.Settingss;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The keypad as MainActivity shows it: its first page's pager opens on KeypadFragment. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * The default preferences the app reads; tests write mode and scale here to change the
     * keypad's settings.
     */
    private SharedPreferences prefs;
    private ActivityController<MainActivity> main;
    private KeypadFragment keypad;

    @Before
    public void openKeypad() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        findKeypad();
    }

    private void findKeypad() {
        // Idling lets the pagers create and resume their fragments, so the lookups below find
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        AdPagerFragment page = (AdPagerFragment) main.get().getSupportFragmentManager().findFragmentByTag("f0");
        // Within the ads page's pager, f1 is the second page, the keypad.
        keypad = (KeypadFragment) page.getChildFragmentManager().findFragmentByTag("f1");
        // Fails early if the pager has not brought the keypad up to resumed.
        assertTrue(keypad.isResumed());
    }

    /** Presses the keys by their labels, separated by spaces. */
    private void press(String keys) {
        // Labels are split on single spaces, so sin⁻¹ is one key and 1 2 is two presses.
        for (String key : keys.split(" ")) {
            // The search starts from the fragment's root on every press, so a label that appears
            // only after an earlier key is still found.
            Button button = find((ViewGroup) keypad.requireView(), key);
            if (button == null) throw new AssertionError("no key " + key);
            button.performClick();
        }
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label exactly, or
     * null when there is none.
     */
    private static Button find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = find((ViewGroup) child, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String input() {
        return ((TextView) keypad.requireView().findViewById(R.id.equation)).getText().toString();
    }

    private String result() {
        return ((TextView) keypad.requireView().findViewById(R.id.result)).getText().toString();
    }

    private void clear() {
        View del = keypad.requireView().findViewById(R.id.del);
        // The long click empties the input; the short click after it is expected to leave it
        // empty, which the assert checks.
        del.performLongClick();
        del.performClick();
        assertEquals("", input());
    }

    @Test
    public void precedenceShowsAsTypedAndOnEquals() {
        press("1 2 + 3 × 4");
        assertEquals("12+3×4", input());
        // The result updates while keys are typed and follows precedence: 3×4 is 12 first, then
        // 12+12 gives 24.
        assertEquals("24", result());
        press("=");
        assertEquals("24", result());
        // the next operator goes on from the answer, a digit starts anew
        press("- 4 =");
        // An operator after = goes on from the answer 24, so the input becomes 24-4 and gives 20.
        assertEquals("24-4", input());
        assertEquals("20", result());
        press("7");
        // A digit after = replaces the input instead of adding to it.
        assertEquals("7", input());
        // the history keeps each "=" as expression=result
        assertTrue(keypad.historyPrefs.getAll().containsValue("12+3×4=24"));
        // a value picked elsewhere ("requestKey"/"select") is added to the input
        Bundle picked = new Bundle();
        // A negative pick is wrapped in parentheses and joined with +, so 7 and -5 give 7+(-5),
        // which is 2.
        picked.putString("select", "-5");
        // Sent through the parent fragment manager under requestKey, the same way another fragment
        // would send it.
        keypad.getParentFragmentManager().setFragmentResult("requestKey", picked);
        assertEquals("7+(-5)", input());
        assertEquals("2", result());
    }

    @Test
    public void functionsInDegreesAndTheirInverses() {
        // With mode true the functions work in degrees, so sin 30 gives 0.5.
        prefs.edit().putBoolean("mode", true).commit();
        press("sin 3 0 =");
        // The opening parenthesis is left unclosed in the input and still evaluates.
        assertEquals("sin(30", input());
        assertEquals("0.5", result());
        clear();
        // INV switches to the inverse functions; sin⁻¹ 0.5 in degrees gives 30.
        press("INV sin⁻¹ 0 . 5 =");
        assertEquals("30", result());
        clear();
        // tan⁻¹ 1 is 45 in degrees.
        press("tan⁻¹ 1 =");
        assertEquals("45", result());
        prefs.edit().putBoolean("mode", false).commit();
        clear();
        press("INV cos 0 =");
        // cos 0 is 1 in either unit, so this checks that cos can be reached again after INV.
        assertEquals("1", result());
    }

    @Test
    public void settingsFromTheMenuSwitchTheKeypadToDegrees() {
        shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        // The menu item starts Settingss, and the started intent is used to build it.
        Settingss settings = Robolectric.buildActivity(Settingss.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = ((SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_prefs)).getListView();
        String degrees = settings.getString(R.string.pref_mode);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            // Rows are matched by their title text against the pref_mode string; clicking the
            // matching row toggles the degrees preference.
            if (title != null && degrees.equals(title.getText().toString())) list.getChildAt(i).performClick();
        }
        // back finishes the settings screen; the new mode takes effect on the next key press.
        settings.back(null);
        assertTrue(settings.isFinishing());
        press("sin 3 0 =");
        assertEquals("0.5", result());
    }

    @Test
    public void longResultsKeepEveryDigit() {
        press("2 ^ 6 4 =");
        // 2^64 is one past the largest unsigned 64-bit value, and all twenty digits are expected
        // rather than a rounded double.
        assertEquals("18446744073709551616", result());
    }

    @Test
    public void anOperatorAfterAClearDoesNotBringTheAnswerBack() {
        press("1 2 + 3 =");
        clear();
        // After a clear, an operator no longer picks up the earlier answer 15, so - 4 gives just
        // -4.
        press("- 4 =");
        assertEquals("-4", input());
        assertEquals("-4", result());
    }

    @Test
    public void historyPickAfterTheScreenIsRecreated() {
        press("1 2 + 3 =");
        // Recreating the activity replaces its fragments, so the keypad is looked up again.
        main.recreate();
        findKeypad();
        main.get().showHistory();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.history_list)).performItemClick(null, 0, 0);
        // The input 12+3 survives the recreate, and the picked 15 from 12+3=15 is joined with +,
        // so 12+3+15 gives 30.
        assertEquals("12+3+15", input());
        assertEquals("30", result());
    }

    @Test
    public void anOperatorAfterAPickIntoAClearedInputGoesOnFromIt() {
        press("1 0 ÷ 4 =");
        clear();
        main.get().showHistory();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.history_list)).performItemClick(null, 0, 0);
        // Picking into a cleared input puts 2.5 (from 10÷4) there alone, and the operator then
        // goes on from it: 2.5×2 gives 5.
        press("× 2");
        assertEquals("2.5×2", input());
        assertEquals("5", result());
    }

    @Test
    public void expAfterAPickIntoAnEmptyInput() {
        Bundle picked = new Bundle();
        picked.putString("select", "2.5");
        keypad.getParentFragmentManager().setFragmentResult("requestKey", picked);
        // EXP becomes ×10^, so 2.5 EXP 3 reads 2.5×10^3, which is 2500.
        press("EXP 3");
        assertEquals("2.5×10^3", input());
        assertEquals("2500", result());
    }

    @Test
    public void divisionByZeroShowsTheErrorAndAnEmptyEqualsDoesNothing() {
        // Pressing = on an empty input changes neither view.
        press("=");
        assertEquals("", input());
        assertEquals("", result());
        press("5 ÷ 0 =");
        // Dividing by zero shows msg_no_val, and the next line checks it is coloured error red.
        assertEquals(keypad.getString(R.string.msg_no_val), result());
        assertEquals(keypad.requireContext().getColor(R.color.error_red), keypad.resultView.getCurrentTextColor());
        // DEL removes the 0 and 2 takes its place, so 5÷2 gives 2.5 and the result returns to the
        // view's default colour.
        press("DEL 2 =");
        assertEquals("2.5", result());
        assertEquals(keypad.defaultTextColors.getDefaultColor(), keypad.resultView.getCurrentTextColor());
    }

    /** The symbols the evaluator cannot read: π, e, %, !, √, n-th root, and values side by side. */
    @Test
    public void keypadSymbolsBecomeWhatTheEvaluatorReads() {
        // Each row holds the keys to press, the expected input and the expected result; the keys
        // also serve as the assert message. For example, ⁿ√ after 3 takes 3 as the root's index,
        // so 3ⁿ√8 gives 2. Pressing × straight after + replaces the operator, and 2^1000 is
        // refused with msg_too_large.
        String[][] cases = {
                {"3 ⁿ√ 8", "3√(8", "2"},
                {"√ 1 6 ()", "√(16)", "4"},
                {"5 !", "5!", "120"},
                {"() 2 + 1 () !", "(2+1)!", "6"},
                {"5 0 %", "50%", "0.5"},
                {"2 π", "2×π", "6.2831853072"},
                {"e", "e", "2.7182818285"},
                {"2 () 3", "2×(3", "6"},
                {"2 × - 3", "2×(-3", "-6"},
                {"2 + × 3", "2×3", "6"},
                {"2 EXP 3", "2×10^3", "2000"},
                {"2 ^ 1 0 0 0", "2^1000", keypad.getString(R.string.msg_too_large)},
        };
        for (String[] c : cases) {
            // Clearing before each row keeps one case's input from feeding into the next.
            clear();
            press(c[0]);
            assertEquals(c[0], c[1], input());
            assertEquals(c[0], c[2], result());
        }
        // A scale of 2 rounds results to two decimals, so 10÷3 shows 3.33.
        prefs.edit().putString("scale", "2").commit();
        clear();
        press("1 0 ÷ 3");
        assertEquals("3.33", result());
        press("=");
        // ANS inserts the answer as rounded to 3.33, so ×3 gives 9.99 and not 10.
        press("ANS × 3 =");
        assertEquals("3.33×3", input());
        assertEquals("9.99", result());
    }
}
