/*
 * Marks a TextView as selected, because a marquee-ellipsized single line only scrolls while its
 * view is selected or focused.
 */
package util;

import android.widget.TextView;

/**
 * After a text change it re-selects the view, so a single-line text that is too wide scrolls
 * (marquee) instead of staying cut off.
 */
public final class MarqueeHelper {
    private MarqueeHelper() {}

    public static void reselect(TextView view) {
        view.setSelected(true);
    }
}
