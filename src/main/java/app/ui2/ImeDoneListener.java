/*
 * Handles the keyboard Done action for a RangeCheckFragment's two range fields, where mode 0
 * serves the minimum field and any other mode the maximum field; Done hides the keyboard and
 * clears that field's focus.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import ui.KeyboardHelper;

public final class ImeDoneListener implements TextView.OnEditorActionListener {
    public final RangeCheckFragment fragment;
    public final int mode;

    public ImeDoneListener(RangeCheckFragment rangeCheckFragment, int mode) {
        this.mode = mode;
        this.fragment = rangeCheckFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int currentMode = this.mode;
        RangeCheckFragment rangeCheckFragment = this.fragment;
        switch (currentMode) {
            case 0:
                // actionId 6 is EditorInfo.IME_ACTION_DONE; returning true consumes it, and
                // returning false for other actions leaves the default handling in place.
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(rangeCheckFragment.requireActivity());
                    rangeCheckFragment.minInput.clearFocus();
                    return true;
                }
                rangeCheckFragment.getClass();
                return false;
            default:
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(rangeCheckFragment.requireActivity());
                    rangeCheckFragment.maxInput.clearFocus();
                    return true;
                }
                rangeCheckFragment.getClass();
                return false;
        }
    }
}
