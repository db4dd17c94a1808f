package app.overlay;

import android.content.Intent;
import android.view.View;

import com.calvelix.calc.features.FloatingWindow;
import com.calvelix.calc.main.MainActivity;

/** Handles different click actions on a FloatingWindow. */
public final class FloatingWindowClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatingWindow window;

    /**
     * mode 0 opens the app, mode 1 closes the overlay, and any other value toggles transparency.
     */
    public FloatingWindowClickListener(FloatingWindow window, int mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        FloatingWindow w = window;

        // The default branch sits before case 0, but that changes nothing: any mode other than 0
        // or 1 toggles transparency.
        switch (mode) {
            case 1: // CLOSE_BUTTON: Stops the service and removes the overlay.
                w.stopSelf();
                w.windowManager.removeView(w.floatingView);
                break;

            default: // TRANSPARENCY: Toggles alpha between opaque and semi-transparent.
                // This is an exact float comparison, so any alpha other than exactly 1.0 is reset
                // to fully opaque.
                if (w.currentAlpha == 1.0f) {
                    w.layoutParams.alpha = 0.6f;
                    w.currentAlpha = 0.6f;
                } else {
                    w.layoutParams.alpha = 1.0f;
                    w.currentAlpha = 1.0f;
                }
                w.windowManager.updateViewLayout(w.floatingView, w.layoutParams);
                break;

            case 0: { // OPEN_APP: Launches the main app activity and closes the overlay.
                Intent intent = new Intent(w, MainActivity.class);
                // NEW_TASK is needed because the window, not an activity, starts MainActivity.
                // CLEAR_TASK also discards any existing task stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                w.startActivity(intent);
                w.stopSelf();
                w.windowManager.removeView(w.floatingView);
                break;
            }
        }
    }
}
