package com.calvelix.calc.main.calculator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Decides per gesture whether the parent may intercept touches, so this list keeps the drags it
 * can still use and hands vertical drags back at its end.
 */
public class MyScrollListView extends ListView {
    public float lastTouchY = 0;
    public float lastTouchX = 0;
    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the touch started and keep it in this list
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;



            // Both deltas are measured from the ACTION_DOWN point, not the previous move, because
            // the last touch coordinates are only set on ACTION_DOWN.
            case MotionEvent.ACTION_MOVE:
                // Check for horizontal scrolling
                float deltaY = ev.getY() - lastTouchY;
                float deltaX = ev.getX() - lastTouchX;

                // Horizontal moves stay in this list
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Let the parent intercept once the list is empty, or shows its last item while dragging up
                    getParent().requestDisallowInterceptTouchEvent(!(getCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && ev.getY() - lastTouchY < 0)));
                }

                break;

            case MotionEvent.ACTION_UP:
                // Let the parent intercept again when the touch ends
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // The event always reaches the list itself; only the parent's permission to intercept
        // changes.
        return super.dispatchTouchEvent(ev);
    }
}
