/*
 * One listener class serves three BMI input fields, and type picks the field: 0 for height, 1 for
 * weight, any other value for age. Returning true marks the action as handled. Any other action
 * returns false, so the default editor handling still runs.
 */
package app.ui.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.bmi.BMIActivity;

import ui.KeyboardHelper;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    /**
     * Fixed at construction; each field needs its own instance built with the matching value.
     */
    public final int type;
    public final BMIActivity activity;

    public EditorDoneListener(BMIActivity bMIActivity, int i) {
        this.type = i;
        this.activity = bMIActivity;
    }

    // On the "done" IME action (6) hides the keyboard and clears the focus of the matching field.
    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        BMIActivity bMIActivity = this.activity;
        switch (this.type) {
            case 0: {
                if (i == 6) {
                    KeyboardHelper.hideKeyboard(bMIActivity);
                    bMIActivity.binding.heightInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 1: {
                if (i == 6) {
                    KeyboardHelper.hideKeyboard(bMIActivity);
                    bMIActivity.binding.weightInput.clearFocus();
                    return true;
                }
                return false;
            }
            // Covers every type other than 0 and 1, e.g. 2 or -1, so all of them act on the age
            // field.
            default: {
                if (i == 6) {
                    KeyboardHelper.hideKeyboard(bMIActivity);
                    bMIActivity.binding.ageInput.clearFocus();
                    return true;
                }
                return false;
            }
        }
    }
}
