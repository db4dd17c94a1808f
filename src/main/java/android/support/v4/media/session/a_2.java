package android.support.v4.media.session;

import android.widget.TextView;

/**
 * The text-view helper the shrinker merged here (also called ViewHelper.refresh): after a text
 * change it re-selects the view, so a single-line text that is too wide scrolls (marquee) instead
 * of staying cut off.
 */
public final class a_2 {
    private a_2() {}

    public static void u(TextView view) {
        view.setSelected(true);
    }
}
