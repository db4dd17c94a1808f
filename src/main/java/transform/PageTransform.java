/*
 * Sets each page's alpha from its offset in a ViewPager2.
 */
package transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Page transformer for the app's pagers. Kind 17 (the calculator pager of AdPagerFragment) fades a
 * page out as it slides away from the centre.
 */
public final class PageTransform implements ViewPager2.PageTransformer {
    public final int kind;

    public PageTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public void transformPage(View page, float position) {
        switch (kind) {
            case 17:
            default:
                // Every kind, known or not, gets this fade: position 0 gives alpha 1, ±0.5 gives
                // 0.5, and beyond ±1 the alpha stays 0.
                page.setAlpha(1f - Math.min(1f, Math.abs(position)));
                break;
        }
    }
}
