package app.ui.bindings;

import N0.e_2;

import app.ui.actions.PageScrollHandler;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import w5.b_2;

/**
 * Kind 0 forwards scroll offsets to a PageScrollHandler. Any other kind treats target as a
 * MaterialCalendarView and reacts to page selection. a(int) does nothing for any kind.
 */
public final class CalendarPageListener implements e_2 {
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
    public final void a(int i) {
        int kind = this.kind;
    }

    @Override
    public final void c(int i, float f) {
        switch (this.kind) {
            case 0:
                ((PageScrollHandler) this.target).onPageScrolled(i, f);
                return;
            default:
                return;
        }
    }

    @Override
    public final void b(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) this.target;
                // The current l is copied into a.i before l is replaced with the item at position
                // i. Swapping these lines would store the new page instead of the previous one.
                materialCalendarView.a.i = materialCalendarView.l;
                materialCalendarView.l = materialCalendarView.f.m.getItem(i);
                materialCalendarView.e();
                b_2 calendarDay = materialCalendarView.l;
                materialCalendarView.getClass();
                return;
        }
    }
}
