/*
 * Handles the keyboard's Done action on one row's input by hiding the soft keyboard through the
 * adapter's context and clearing that field's focus.
 */
package calc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ui.KeyboardHelper;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final InputAdapter adapter;
    public final ViewHolder holder;

    public EditorActionListener(InputAdapter adapter, ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The cast needs the adapter's context to be an Activity.
            KeyboardHelper.hideKeyboard((Activity) this.adapter.context);
            this.holder.inputView.clearFocus();
            return true;
        }
        // Other actions return false so the default editor handling still runs.
        return false;
    }
}
