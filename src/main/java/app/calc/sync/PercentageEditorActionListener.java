/*
 * Handles the done key for PercentageActivity's two inputs: fieldIndex 0 clears focus from etA,
 * and any other value clears it from etB. On done it hides the keyboard and returns true to
 * consume the event. Other action ids return false and leave the event to default handling.
 */
package app.calc.sync;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.PercentageActivity;

import ui.KeyboardHelper;

public final class PercentageEditorActionListener implements TextView.OnEditorActionListener {
    public final int fieldIndex;
    public final PercentageActivity activity;

    public PercentageEditorActionListener(PercentageActivity activity, int i) {
        this.fieldIndex = i;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean focus = false;
        // There are only two branches, so every index other than 0, such as 1 or -1, targets etB.
        switch (this.fieldIndex) {
            case 0:
                // 6 is IME_ACTION_DONE
                if (actionId != 6) {
                    return focus;
                }
                KeyboardHelper.hideKeyboard(this.activity);
                this.activity.binding.etA.clearFocus();
                focus = true;
                return focus;
            default:
                if (actionId != 6) {
                    return focus;
                }
                KeyboardHelper.hideKeyboard(this.activity);
                this.activity.binding.etB.clearFocus();
                focus = true;
                return focus;
        }
    }
}
