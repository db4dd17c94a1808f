/*
 * Handles the keyboard Done action for the tip calculator's three text fields by hiding the
 * keyboard and clearing focus from the field that mode selects. Any other action returns false, so
 * the default handling still runs.
 */
package app.calc.sync;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.calvelix.calc.main.toolbox.functions.TipsActivity;

import ui.KeyboardHelper;

// Editor action listener
public final class TipsEditorActionListener implements TextView.OnEditorActionListener {
    public final TipsActivity activity;
    /**
     * 0 selects the bill field, 1 the people field, and any other value the tip field.
     */
    public final int mode;

    public TipsEditorActionListener(TipsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch(mode) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboard(activity);
                    ((TextInputEditText) activity.binding.billInput).clearFocus();
                    // Returning true consumes Done, so the framework does not apply its own
                    // handling to it.
                    return true;
                }
                return false;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboard(activity);
                    ((TextInputEditText) activity.binding.peopleInput).clearFocus();
                    return true;
                }
                return false;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardHelper.hideKeyboard(activity);
                    ((TextInputEditText) activity.binding.tipInput).clearFocus();
                    return true;
                }
                return false;
        }
    }
}
