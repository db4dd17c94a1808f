/*
 * Applies a spinner choice to the screen that owns the spinner, chosen by type. For the interest
 * calculator, the position becomes the compounding mode and the result is recomputed. For the
 * programmer activity, the display is cleared and the position picks a number base, enabling
 * exactly the digit buttons valid in that base. target is cast per type, so it must be an
 * InterestCalculatorFragment for type 0 and a ProgrammerActivity for type 1, or a
 * ClassCastException follows.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    // 0: interest calculator, 1: programmer activity
    public final int type;
    /**
     * Held as Object because it is either a fragment or an activity; each case casts it.
     */
    public final Object target;

    /**
     * Argument order is target first, then type.
     */
    public SpinnerItemListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                InterestCalculatorFragment interestCalculatorFragment = (InterestCalculatorFragment) this.target;
                // The position is stored before calculate so the new mode is used; positions
                // follow the adapter order set in InterestCalculatorFragment.
                interestCalculatorFragment.compoundMode = position;
                try {
                    interestCalculatorFragment.calculate();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                ProgrammerActivity programmerActivity = (ProgrammerActivity) this.target;
                // The display is cleared first, since digits typed in the old base may be invalid
                // in the new one; it is cleared even for an unknown position.
                programmerActivity.display.setText("");
                if (position == 0) {
                    // Position 0 is base 16, so all sixteen digit buttons 0 to F are enabled.
                    programmerActivity.radix = 16;
                    // Every branch sets all sixteen buttons, so the enabled set never depends on
                    // the base chosen before.
                    programmerActivity.digit0Button.setEnabled(true);
                    programmerActivity.digit1Button.setEnabled(true);
                    programmerActivity.digit2Button.setEnabled(true);
                    programmerActivity.digit3Button.setEnabled(true);
                    programmerActivity.digit4Button.setEnabled(true);
                    programmerActivity.digit5Button.setEnabled(true);
                    programmerActivity.digit6Button.setEnabled(true);
                    programmerActivity.digit7Button.setEnabled(true);
                    programmerActivity.digit8Button.setEnabled(true);
                    programmerActivity.digit9Button.setEnabled(true);
                    programmerActivity.digitAButton.setEnabled(true);
                    programmerActivity.digitBButton.setEnabled(true);
                    programmerActivity.digitCButton.setEnabled(true);
                    programmerActivity.digitDButton.setEnabled(true);
                    programmerActivity.digitEButton.setEnabled(true);
                    programmerActivity.digitFButton.setEnabled(true);
                    return;
                }
                if (position == 1) {
                    // Position 1 is base 10: digits 0 to 9 on, A to F off.
                    programmerActivity.radix = 10;
                    programmerActivity.digit0Button.setEnabled(true);
                    programmerActivity.digit1Button.setEnabled(true);
                    programmerActivity.digit2Button.setEnabled(true);
                    programmerActivity.digit3Button.setEnabled(true);
                    programmerActivity.digit4Button.setEnabled(true);
                    programmerActivity.digit5Button.setEnabled(true);
                    programmerActivity.digit6Button.setEnabled(true);
                    programmerActivity.digit7Button.setEnabled(true);
                    programmerActivity.digit8Button.setEnabled(true);
                    programmerActivity.digit9Button.setEnabled(true);
                    programmerActivity.digitAButton.setEnabled(false);
                    programmerActivity.digitBButton.setEnabled(false);
                    programmerActivity.digitCButton.setEnabled(false);
                    programmerActivity.digitDButton.setEnabled(false);
                    programmerActivity.digitEButton.setEnabled(false);
                    programmerActivity.digitFButton.setEnabled(false);
                    return;
                }
                if (position == 2) {
                    // Position 2 is base 8: digits 0 to 7 on, 8 and above off.
                    programmerActivity.radix = 8;
                    programmerActivity.digit0Button.setEnabled(true);
                    programmerActivity.digit1Button.setEnabled(true);
                    programmerActivity.digit2Button.setEnabled(true);
                    programmerActivity.digit3Button.setEnabled(true);
                    programmerActivity.digit4Button.setEnabled(true);
                    programmerActivity.digit5Button.setEnabled(true);
                    programmerActivity.digit6Button.setEnabled(true);
                    programmerActivity.digit7Button.setEnabled(true);
                    programmerActivity.digit8Button.setEnabled(false);
                    programmerActivity.digit9Button.setEnabled(false);
                    programmerActivity.digitAButton.setEnabled(false);
                    programmerActivity.digitBButton.setEnabled(false);
                    programmerActivity.digitCButton.setEnabled(false);
                    programmerActivity.digitDButton.setEnabled(false);
                    programmerActivity.digitEButton.setEnabled(false);
                    programmerActivity.digitFButton.setEnabled(false);
                    return;
                }
                if (position == 3) {
                    // Position 3 is base 2: only 0 and 1 stay enabled.
                    programmerActivity.radix = 2;
                    programmerActivity.digit0Button.setEnabled(true);
                    programmerActivity.digit1Button.setEnabled(true);
                    programmerActivity.digit2Button.setEnabled(false);
                    programmerActivity.digit3Button.setEnabled(false);
                    programmerActivity.digit4Button.setEnabled(false);
                    programmerActivity.digit5Button.setEnabled(false);
                    programmerActivity.digit6Button.setEnabled(false);
                    programmerActivity.digit7Button.setEnabled(false);
                    programmerActivity.digit8Button.setEnabled(false);
                    programmerActivity.digit9Button.setEnabled(false);
                    programmerActivity.digitAButton.setEnabled(false);
                    programmerActivity.digitBButton.setEnabled(false);
                    programmerActivity.digitCButton.setEnabled(false);
                    programmerActivity.digitDButton.setEnabled(false);
                    programmerActivity.digitEButton.setEnabled(false);
                    programmerActivity.digitFButton.setEnabled(false);
                    return;
                }
                // Any other position leaves radix and the buttons as they were, with the display
                // already empty.
                return;
            default:
                // No other type is created.
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing the selection changes nothing for either type.
        switch (this.type) {
            case 0:
            default:
        }
    }
}
