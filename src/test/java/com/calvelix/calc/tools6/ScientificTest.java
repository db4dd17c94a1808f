package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Scientific calculator: the keypad's engine on its own screen, with history and picked values. */
@RunWith(RobolectricTestRunner.class)
public class ScientificTest {

    @Test
    public void precedenceHistoryAndAPickedValue() {
        ScientificCalculatorActivity s = Screens.open(ScientificCalculatorActivity.class);
        Screens.tap(s, R.id.num2, R.id.add, R.id.num3, R.id.mult, R.id.num4, R.id.equal);
        assertEquals("2+3×4", Screens.text(s, R.id.equation));
        assertEquals("14", Screens.text(s, R.id.result));
        assertTrue(s.getSharedPreferences("history", Context.MODE_PRIVATE).getAll().containsValue("2+3×4=14"));

        s.findViewById(R.id.del).performLongClick();
        Screens.idle();
        assertEquals("", Screens.text(s, R.id.equation));

        // a value picked from the history is appended with "+", a negative one in brackets
        Screens.tap(s, R.id.num2, R.id.min, R.id.num7, R.id.equal);
        assertEquals("-5", Screens.text(s, R.id.result));
        shadowOf(s).clickMenuItem(R.id.action_history);
        ListView history = ShadowDialog.getLatestDialog().findViewById(R.id.history_list);
        history.performItemClick(null, 0, 0);
        Screens.idle();
        assertEquals("2-7+(-5)", Screens.text(s, R.id.equation));
        assertEquals("-10", Screens.text(s, R.id.result));
    }

    @Test
    public void divisionByZeroShowsTheErrorInRed() {
        ScientificCalculatorActivity s = Screens.open(ScientificCalculatorActivity.class);
        int normal = ((TextView) s.findViewById(R.id.result)).getCurrentTextColor();
        Screens.tap(s, R.id.num8, R.id.div, R.id.num0, R.id.equal);
        TextView result = s.findViewById(R.id.result);
        assertEquals(s.getString(R.string.msg_no_val), result.getText().toString());
        assertEquals(s.getColor(R.color.error_red), result.getCurrentTextColor());

        Screens.tap(s, R.id.del);
        assertEquals(normal, result.getCurrentTextColor());
    }
}
