/*
 * Toggles the floating window between a base size and 1.3 times that size on each click, then
 * applies the change through the window manager.
 */
package app.overlay;

import android.view.View;

import com.calvelix.calc.features.FloatingWindow;

/** Handles the logic to resize the floating window (e.g., toggles between normal and larger sizes). */
public final class WindowResizeListener implements View.OnClickListener {
    public final int height;
    public final FloatingWindow window;
    public final int width;

    public WindowResizeListener(FloatingWindow window, int width, int height) {
        this.window = window;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View view) {
        FloatingWindow w = window;

        // Toggle between 30% larger/standard size.
        if (w.normalSize) {
            // The product is truncated, so a width of 300 becomes 390 and 333 becomes 432, not
            // 433.
            w.layoutParams.width = (int) (width * 1.3f);
            w.layoutParams.height = (int) (height * 1.3f);
        } else {
            w.layoutParams.width = width;
            w.layoutParams.height = height;
        }
        w.windowManager.updateViewLayout(w.floatingView, w.layoutParams);
        // The flag flips after the layout update, so a true value means the window is at base size
        // and the next click enlarges it.
        w.normalSize = !w.normalSize;
    }
}
