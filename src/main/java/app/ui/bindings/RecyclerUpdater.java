/*
 * Turns list-update notifications into an action on a target chosen by kind. Kind 0 invokes a
 * Function0, kind 1 feeds a RecyclerView's pending-update queue directly, kind 2 re-enables a
 * Colors object, and any other kind refreshes a ListRefresher. For the RecyclerView, each insert,
 * move or removal is queued as an op with a matching flag bit. Only the first op queued calls
 * scheduleLayout. The target is cast on every call, so kind and target type must agree.
 */
package app.ui.bindings;

import app.analytics.tasks.UpdateCallback;
import app.analytics.tasks.UpdateHelper;
import app.ui.lists.ListRefresher;
import app.ui.pager.Colors;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.WeakHashMap;

import S.W_2;

public final class RecyclerUpdater extends UpdateCallback {
    public final int kind;
    public final Object target;

    public RecyclerUpdater(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.analytics.tasks.UpdateCallback
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                recyclerView.m0.f = true;
                recyclerView.Z(true);
                // Layout is requested only when the update helper has no queued ops; while ops are
                // pending, nothing further is requested here.
                if (!recyclerView.e.hasPendingUpdates()) {
                    recyclerView.requestLayout();
                    return;
                }
                return;
            case 2:
                ((Colors) this.target).setEnabledState(true);
                return;
            default:
                ((ListRefresher) this.target).refresh();
                return;
        }
    }

    @Override // app.analytics.tasks.UpdateCallback
    public final void onItemInserted(int i) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                UpdateHelper updateHelper = recyclerView.e;
                ArrayList arrayList = (ArrayList) updateHelper.pendingOps;
                // Op type 1 for a single item at position i.
                arrayList.add(updateHelper.obtainUpdateOp(1, i, 1));
                // opFlags accumulates the op types queued so far; for example, after an insert (1)
                // and a removal (2) it holds 3.
                updateHelper.opFlags |= 1;
                // Only the op that makes the queue non-empty schedules layout; later ops are
                // queued without scheduling again.
                if (arrayList.size() == 1) {
                    scheduleLayout();
                    return;
                }
                return;
            case 2:
                // Kind 2 treats every item-level change as a full change, which re-enables the
                // Colors target.
                onChanged();
                return;
            default:
                ((ListRefresher) this.target).refresh();
                return;
        }
    }

    @Override // app.analytics.tasks.UpdateCallback
    public final void onItemMoved(int i, int i2) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                UpdateHelper updateHelper = recyclerView.e;
                // Moving an item onto its own position queues nothing.
                if (i != i2) {
                    ArrayList arrayList = (ArrayList) updateHelper.pendingOps;
                    // Op type 8 from position i to position i2.
                    arrayList.add(updateHelper.obtainUpdateOp(8, i, i2));
                    // A move sets bit 8, so a move plus an insert leaves opFlags at 9.
                    updateHelper.opFlags |= 8;
                    if (arrayList.size() == 1) {
                        scheduleLayout();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                onChanged();
                return;
            default:
                ((ListRefresher) this.target).refresh();
                return;
        }
    }

    @Override // app.analytics.tasks.UpdateCallback
    public final void onItemRemoved(int i) {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.k(null);
                UpdateHelper updateHelper = recyclerView.e;
                ArrayList arrayList = (ArrayList) updateHelper.pendingOps;
                // Op type 2 for a single item at position i.
                arrayList.add(updateHelper.obtainUpdateOp(2, i, 1));
                updateHelper.opFlags |= 2;
                if (arrayList.size() == 1) {
                    scheduleLayout();
                    return;
                }
                return;
            case 2:
                onChanged();
                return;
            default:
                ((ListRefresher) this.target).refresh();
                return;
        }
    }

    /**
     * Within this class it is called only from the RecyclerView kind; it casts target to
     * RecyclerView, so calling it on any other kind throws.
     */
    public void scheduleLayout() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // Unless both y and x are set, F is set and a layout is requested directly; otherwise
        // runnable n is posted to run on the next animation frame.
        if (!recyclerView.y || !recyclerView.x) {
            recyclerView.F = true;
            recyclerView.requestLayout();
            return;
        }
        Runnable runnable = recyclerView.n;
        WeakHashMap weakHashMap = W_2.a;
        recyclerView.postOnAnimation(runnable);
    }
}
