/*
 * Turns DataSetObserver notifications into an action on one of four targets chosen by kind at
 * construction: a Function0, an AdapterHost, a TabLayout or a UnitDialog. The target is held as
 * Object and cast on each event, so kind and target type must match or a ClassCastException is
 * thrown.
 */
package app.ui.bindings;

import app.ui.pages.AdapterHost;
import app.ui.popup.UnitDialog;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.functions.Function0;

public final class AdapterChangeObserver extends DataSetObserver {
    public final int kind;
    public final Object target;

    public AdapterChangeObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        // Kinds 0 to 2 map to their own targets; kind 3 and any other kind re-show the dialog, but
        // only while its popup is already showing.
        switch (this.kind) {
            case 0:
                super.onChanged();
                ((Function0) this.target).invoke();
                return;
            case 1:
                ((AdapterHost) this.target).invalidateAdapter();
                return;
            case 2:
                ((TabLayout) this.target).i();
                return;
            default:
                UnitDialog unitDialog = (UnitDialog) this.target;
                if (unitDialog.popupWindow.isShowing()) {
                    unitDialog.show();
                    return;
                }
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        // On invalidation, kind 3 dismisses the dialog; kind 0 and any kind other than 1 to 3 use
        // the base behaviour, so a Function0 target is not invoked here.
        switch (this.kind) {
            case 1:
                ((AdapterHost) this.target).invalidateAdapter();
                return;
            case 2:
                ((TabLayout) this.target).i();
                return;
            case 3:
                ((UnitDialog) this.target).dismiss();
                return;
            default:
                super.onInvalidated();
                return;
        }
    }
}
