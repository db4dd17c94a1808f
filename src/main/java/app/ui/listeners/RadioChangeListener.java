/*
 * Handles radio group changes for two screens, with type choosing the behaviour. With 0 it sets
 * the BMI sex flag, and with 1 it switches BMI between imperial and metric units; both recalculate
 * at once. Any other value clears the percentage inputs.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import com.calvelix.calc.R;
import com.calvelix.calc.main.toolbox.functions.PercentageActivity;
import com.calvelix.calc.main.toolbox.functions.bmi.BMIActivity;

import app.calc.sync.BaseActivity;

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int type;
    /**
     * Typed as BaseActivity and cast in each branch, so type must match the activity's class or a
     * ClassCastException follows.
     */
    public final BaseActivity activity;

    public RadioChangeListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (this.type) {
            case 0:
                BMIActivity bMIActivity = (BMIActivity) this.activity;
                // Any id other than male_radio counts as not male, including -1 when the group's
                // selection is cleared.
                if (i == R.id.male_radio) {
                    bMIActivity.isMale = true;
                } else {
                    bMIActivity.isMale = false;
                }
                bMIActivity.calculate();
                return;
            case 1:
                BMIActivity bMIActivity2 = (BMIActivity) this.activity;
                if (i == R.id.imperial_radio) {
                    bMIActivity2.isImperial = true;
                    // Suffix labels are updated before calculate so they match the unit flag the
                    // result uses.
                    bMIActivity2.binding.heightLayout.setSuffixText("In");
                    bMIActivity2.binding.weightLayout.setSuffixText("lb");
                } else {
                    bMIActivity2.isImperial = false;
                    bMIActivity2.binding.heightLayout.setSuffixText("CM");
                    bMIActivity2.binding.weightLayout.setSuffixText("KG");
                }
                bMIActivity2.calculate();
                return;
            default:
                PercentageActivity percentageActivity = (PercentageActivity) this.activity;
                // Both fields are cleared whichever button was checked.
                percentageActivity.binding.etB.setText("");
                percentageActivity.binding.etA.setText("");
                return;
        }
    }
}
