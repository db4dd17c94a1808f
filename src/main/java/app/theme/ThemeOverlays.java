package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themed.ThemedContext;

/**
 * Utility class for {@link android.content.Context} theme overlay handling.
 */

public abstract class ThemeOverlays {
    /**
     * Index 0 is android:theme. Index 1 is used only when index 0 is unset.
     */
    public static final int[] themeAttrs = new int[] {android.R.attr.theme, 2130969836};
    public static final int[] styleAttrs = new int[] {2130969401};

    public static Context createThemedContext(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The array is recycled straight after reading index 0 and must not be read after that.
        android.content.res.TypedArray ta = baseContext.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        // Zero means no overlay was requested, and the base context is returned unchanged.
        int overlayThemeRes = ta.getResourceId(0, 0);
        ta.recycle();
        // Care not to wrap the baseContext more than once with the same overlay theme
        boolean useOverlay = overlayThemeRes != 0;
        if (useOverlay && (
                !(baseContext instanceof ThemedContext) || ((ThemedContext)baseContext).themeResource != overlayThemeRes)) {
            // Inflation attribute requested an overlay theme but
            // baseContext is not a context already inflated w/ the overlay requested.
            ThemedContext ctx = new ThemedContext(baseContext, overlayThemeRes);
            // Theme from the explicit theme attribute is applied on top
            TypedArray themeArray = baseContext.obtainStyledAttributes(attrs, themeAttrs);
            int parentTheme = themeArray.getResourceId(0, 0);
            int fallbackTheme = themeArray.getResourceId(1, 0);
            themeArray.recycle();
            // android:theme wins over the second attribute. If both are zero, only the overlay is
            // applied.
            if (parentTheme == 0)
                parentTheme = fallbackTheme;
            if (parentTheme != 0)
                ctx.getTheme().applyStyle(parentTheme, true);
            return ctx;
        } else {
            return baseContext;
        }
    }
}
