/*
 * Robolectric tests of the programmer calculator, whose radix spinner picks the input base and
 * whose digit buttons type into a display. Spinner position 1 is decimal and position 3 is binary;
 * the default, position 0, accepts hex digits.
 */
package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Programmer: a number typed in one radix shown in all four; only that radix's digits can be typed. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammerTest {

    @Test
    public void decimalInTheFourRadixes() {
        ProgrammerActivity p = Screens.open(ProgrammerActivity.class);
        ((Spinner) p.findViewById(R.id.radix_spinner)).setSelection(1);
        Screens.idle();
        // 255 = FF in hex = 377 in octal (3×64 + 7×8 + 7) = eight ones in binary.
        Screens.tap(p, R.id.digit_2, R.id.digit_5, R.id.digit_5);
        assertEquals("FF", Screens.text(p, R.id.hex_value));
        assertEquals("255", Screens.text(p, R.id.dec_value));
        assertEquals("377", Screens.text(p, R.id.oct_value));
        assertEquals("11111111", Screens.text(p, R.id.bin_value));
        assertEquals("FF", p.hexLabel.getText().toString());
        assertEquals("11111111", p.binaryLabel.getText().toString());
    }

    @Test
    public void binaryDisablesOtherDigitsAndClears() {
        ProgrammerActivity p = Screens.open(ProgrammerActivity.class);
        Screens.tap(p, R.id.digit_f);
        // Hex F is 15.
        assertEquals("15", Screens.text(p, R.id.dec_value));
        ((Spinner) p.findViewById(R.id.radix_spinner)).setSelection(3);
        Screens.idle();
        // Changing the radix empties the display and every converted value.
        assertEquals("", Screens.text(p, R.id.programmer_display));
        assertEquals("", Screens.text(p, R.id.dec_value));
        assertTrue(p.digit1Button.isEnabled());
        // In binary, 1 stays usable while 2 and F are disabled.
        assertFalse(p.digit2Button.isEnabled());
        assertFalse(p.digitFButton.isEnabled());
    }
}
