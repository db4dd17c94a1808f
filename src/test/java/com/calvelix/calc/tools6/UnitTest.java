package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Spinner;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.converter.UnitActivity;

import dialog.UnitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Unit converter: value × factor(from) ÷ factor(to), units picked from the list dialog. */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    @Test
    public void milesToKilometresAndPoundsToKilograms() {
        UnitActivity u = Screens.open(UnitActivity.class);
        assertEquals("Metre", Screens.text(u, R.id.first_unit));
        assertEquals("Kilometre", Screens.text(u, R.id.second_unit));
        pickUnit(u, R.id.first_unit, 4);
        assertEquals("Mile", Screens.text(u, R.id.first_unit));
        Screens.type(u, R.id.unit_amount_input, "26.2");
        assertEquals("42.1648128", Screens.text(u, R.id.unit_result));

        ((Spinner) u.findViewById(R.id.category_spinner)).setSelection(1);
        Screens.idle();
        pickUnit(u, R.id.first_unit, 4);
        pickUnit(u, R.id.second_unit, 0);
        Screens.type(u, R.id.unit_amount_input, "10");
        assertEquals("Pound", u.firstUnit);
        assertEquals("4.5359237", Screens.text(u, R.id.unit_result));
    }

    @Test
    public void aValueWithoutDigitsShowsNothing() {
        UnitActivity u = Screens.open(UnitActivity.class);
        Screens.type(u, R.id.unit_amount_input, "1500");
        assertEquals("1.5", Screens.text(u, R.id.unit_result));
        Screens.type(u, R.id.unit_amount_input, ".");
        assertEquals("", Screens.text(u, R.id.unit_result));
    }

    private static void pickUnit(UnitActivity u, int unitView, int position) {
        Screens.tap(u, unitView);
        UnitDialog dialog = (UnitDialog) ShadowDialog.getLatestDialog();
        dialog.list.performItemClick(null, position, position);
        Screens.idle();
        assertFalse(dialog.isShowing());
    }
}
