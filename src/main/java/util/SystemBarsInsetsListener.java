/*
 * An insets listener whose kind decides whether it pads the view it is attached to by the system
 * bars' insets. Kinds outside the listed ones leave the view untouched.
 */
package util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * The edge-to-edge insets step, one kind per screen (1 tool screens, 4 profile editor,
 * 5 token fetch, 6 ad detail, 7 account hub, 8 settings, 9 splash): each pads its root view
 * by the system bars.
 */
public final class SystemBarsInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public SystemBarsInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (kind) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                // The insets are returned unconsumed, so child views still receive them after the
                // root has been padded.
                return insets;
            default:
                return insets;
        }
    }
}
