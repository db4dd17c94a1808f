package app.ui;

import android.view.View;

import com.google.android.material.datepicker.o_2;

import o0.K_2;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int type;
    public final ReturnRateFragment fragment;
    public final o_2 picker;

    public DatePickerClickListener(ReturnRateFragment returnRateFragment, o_2 picker, int type) {
        this.type = type;
        this.fragment = returnRateFragment;
        this.picker = picker;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Type 0 opens the start picker and any other value opens the end picker. Each picker is
        // shown under its own tag.
        switch (this.type) {
            case 0:
                K_2 fm = this.fragment.p();
                this.picker.V(fm, "DATE_PICKER_START");
                return;
            default:
                K_2 fm2 = this.fragment.p();
                this.picker.V(fm2, "DATE_PICKER_END");
                return;
        }
    }
}
