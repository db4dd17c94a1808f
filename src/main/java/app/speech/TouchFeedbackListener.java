/*
 * Touch listener that dims the stored view on press and restores it on release or cancel. It reads
 * the vibration preference through the touched view's context.
 */
package app.speech;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

/**
 * Press feedback for a key: it dims while held and, with the "vib" preference on, gives a short
 * vibration. It never consumes the touch, so the click still happens.
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final View view;

    public TouchFeedbackListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha and haptics go to the view given at construction, which may differ from
                // the touched view v.
                view.setAlpha(0.7f);
                // The preference is read on every press, so changing it takes effect without
                // recreating the listener.
                if (PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("vib", false)) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL also restores the alpha, so a touch taken over by a scrolling parent does
                // not leave the key dimmed.
                view.setAlpha(1f);
                break;
        }
        // Returning false lets the view's own handling and click run after this feedback.
        return false;
    }
}
