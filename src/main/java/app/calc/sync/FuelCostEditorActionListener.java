/*
 * Handles the keyboard action key for FuelCostActivity's three inputs: fieldIndex 0 is distance, 1
 * is fuel and any other value is mileage. On the done action it hides the keyboard, clears that
 * field's focus and returns true to consume the event. Any other action id returns false, so
 * default handling goes on.
 */
package app.calc.sync;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.FuelCostActivity;

import ui.KeyboardHelper;

public final class FuelCostEditorActionListener implements TextView.OnEditorActionListener {
    public final int fieldIndex;
    public final FuelCostActivity activity;

    public FuelCostEditorActionListener(FuelCostActivity activity, int i) {
        this.fieldIndex = i;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean focus = false;
        // The index is fixed at construction, so each field gets its own listener instance. An
        // index such as 5 still falls to the mileage branch.
        switch (this.fieldIndex) {
            case 0:
                // 6 is IME_ACTION_DONE
                if (actionId != 6) {
                    return focus;
                }
                KeyboardHelper.hideKeyboard(this.activity);
                this.activity.binding.etDistance.clearFocus();
                focus = true;
                return focus;
            case 1:
                if (actionId != 6) {
                    return focus;
                }
                KeyboardHelper.hideKeyboard(this.activity);
                this.activity.binding.etFuel.clearFocus();
                focus = true;
                return focus;
            default:
                if (actionId != 6) {
                    return focus;
                }
                KeyboardHelper.hideKeyboard(this.activity);
                this.activity.binding.etMileage.clearFocus();
                focus = true;
                return focus;
        }
    }
}
