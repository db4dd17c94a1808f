package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvelix.calc.features.FloatingWindow;

/** Implements OnTouchListener to make the floating window draggable. */
public final class WindowDragListener implements View.OnTouchListener {
    // Layout parameters of the window, used to update position.
    public final WindowManager.LayoutParams params;
    public final FloatingWindow window;
    public double x, y;
    public double rawy, rawx;

    public WindowDragListener(FloatingWindow window) {
        this.window = window;
        params = this.window.layoutParams;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Actions other than down and move are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Capture starting position of layout and raw touch point.
                x = params.x;
                y = params.y;
                rawx = event.getRawX();
                rawy = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Calculate new position based on initial position plus movement
                // since the touch began.
                params.x = (int) (x + event.getRawX() - rawx);
                params.y = (int) (y + event.getRawY() - rawy);
                window.windowManager.updateViewLayout(window.floatingView, params);

                break;
        }

        // Return false so the view can still process other gestures such as clicks.
        return false;
    }
}
