/*
 * Shows one of ReturnRateFragment's date pickers when a date button is clicked. Type 0 shows it
 * under tag DATE_PICKER_START and any other type under DATE_PICKER_END, both in the fragment's
 * parent fragment manager.
 */
package app.ui;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int type;
    public final ReturnRateFragment fragment;
    public final MaterialDatePicker picker;

    public DatePickerClickListener(ReturnRateFragment returnRateFragment, MaterialDatePicker picker, int type) {
        this.type = type;
        this.fragment = returnRateFragment;
        this.picker = picker;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The tag only names the dialog fragment; which date changes is set by the picker's own
        // positive-button listener.
        switch (this.type) {
            case 0:
                this.picker.show(this.fragment.getParentFragmentManager(), "DATE_PICKER_START");
                return;
            default:
                this.picker.show(this.fragment.getParentFragmentManager(), "DATE_PICKER_END");
                return;
        }
    }
}
