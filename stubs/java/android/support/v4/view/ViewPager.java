/*
 * Stand-in for the old support library's ViewPager (com.android.support:support-v4, which no
 * registry serves), for material-calendarview 1.4.3, which was built against it: the AndroidX
 * ViewPager under the old name, with the members that library calls.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public interface OnPageChangeListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {}

    public interface PageTransformer extends androidx.viewpager.widget.ViewPager.PageTransformer {}

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, transformer);
    }
}
