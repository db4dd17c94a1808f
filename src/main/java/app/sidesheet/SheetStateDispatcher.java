/*
 * Applies a requested state to a SideSheetBehavior when dispatchState runs, and rejects states 1
 * and 2 with an IllegalArgumentException. Other states go straight to the behavior's s method when
 * its p reference is missing or yields null. Otherwise a DeferredTask carrying the behavior and
 * the state is either run at once or posted to the view that p yields.
 */
package app.sidesheet;

import actions.ViewAction;

import android.view.View;
import android.view.ViewParent;

import app.ads.ApiRequestBuilder;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

import tasks.DeferredTask;

import viewutil.ViewUtils;

public final class SheetStateDispatcher implements ViewAction {
    public final SideSheetBehavior sheet;
    public final int state;

    public SheetStateDispatcher(SideSheetBehavior sideSheetBehavior, int i) {
        this.sheet = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public boolean dispatchState(View view) {
        SideSheetBehavior sideSheetBehavior = this.sheet;
        // Fails fast with a NullPointerException if sheet is null.
        sideSheetBehavior.getClass();
        int i = this.state;
        // For states 1 and 2 both nested checks fall through to the throw at the end.
        if (i != 1) {
            if (i != 2) {
                if (!(sideSheetBehavior.p == null || sideSheetBehavior.p.get() == null)) {
                    view = (View) sideSheetBehavior.p.get();
                    DeferredTask settleTask = new DeferredTask(sideSheetBehavior, i, 1);
                    ViewParent parent = view.getParent();
                    // While a layout pass is pending, defer the change until after it.
                    if (parent != null && parent.isLayoutRequested()) {
                        WeakHashMap viewMap = ViewUtils.viewMap;
                        // Posting happens only while the view is attached; otherwise control falls
                        // through and the task runs at once.
                        if (view.isAttachedToWindow()) {
                            view.post(settleTask);
                            return true;
                        }
                    }
                    settleTask.run();
                } else {
                    sideSheetBehavior.s(i);
                }
                return true;
            }
        }
        throw new IllegalArgumentException(ApiRequestBuilder.appendArgs(new StringBuilder("STATE_"), i == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
    }
}
