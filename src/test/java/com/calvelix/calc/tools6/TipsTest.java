package com.calvelix.calc.tools6;

import static org.junit.Assert.assertEquals;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.TipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tips: tip = bill × tip% ÷ 100, and the total shared by the people. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void tipAndShareOfEachPerson() {
        TipsActivity tips = Screens.open(TipsActivity.class);
        Screens.type(tips, R.id.bill_input, "80");
        Screens.type(tips, R.id.people_input, "4");
        Screens.type(tips, R.id.tip_input, "15");
        assertEquals("12.00", Screens.text(tips, R.id.tip_amount));
        assertEquals("92.00", Screens.text(tips, R.id.tip_total));
        assertEquals("23.00", Screens.text(tips, R.id.tip_per_person));
    }

    @Test
    public void noPeopleHasNoShare() {
        TipsActivity tips = Screens.open(TipsActivity.class);
        Screens.type(tips, R.id.bill_input, "80");
        Screens.type(tips, R.id.tip_input, "15");
        Screens.type(tips, R.id.people_input, "0");
        assertEquals("12.00", Screens.text(tips, R.id.tip_amount));
        assertEquals(tips.getString(R.string.tips_people_error), Screens.text(tips, R.id.tip_per_person));
    }
}
