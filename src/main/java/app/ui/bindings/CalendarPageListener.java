/*
 * Bridges ViewPager page-change events to a target that is held as a plain Object and cast on
 * every call. The kind chosen at construction therefore decides both the behaviour and the type
 * the target must have. A wrong pairing fails with ClassCastException only when the first relevant
 * event arrives.
 */
package app.ui.bindings;

import app.ui.actions.PageScrollHandler;

import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import w5.b_2;

/**
 * Kind 0 forwards scroll offsets to a PageScrollHandler. Any other kind treats target as a
 * MaterialCalendarView and reacts to page selection. onPageScrollStateChanged does nothing for
 * any kind.
 */
public final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final Object target;

    public CalendarPageListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void onPageDeselected(int i) {
    }

    private final void onPageReselected(int i) {
    }

    private final void ignorePageScroll(int i, float f) {
    }

    private final void ignoreScrollState(int i) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                ((PageScrollHandler) this.target).onPageScrolled(i, f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores selection entirely.
                return;
            default:
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) this.target;
                // The current l is copied into a.i before l is replaced, so the earlier value is
                // kept.
                materialCalendarView.a.i = materialCalendarView.l;
                // The new l comes from the item at the selected position i in f.m.
                materialCalendarView.l = materialCalendarView.f.m.getItem(i);
                // e() runs only after l is replaced, so it sees the newly selected page's value.
                materialCalendarView.e();
                b_2 calendarDay = materialCalendarView.l;
                materialCalendarView.getClass();
                return;
        }
    }
}
