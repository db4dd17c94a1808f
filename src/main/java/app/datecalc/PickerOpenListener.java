package app.datecalc;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

public final class PickerOpenListener implements View.OnClickListener {
    public final int mode;
    public final DateRangeFragment fragment;
    public final MaterialDatePicker picker;

    public PickerOpenListener(DateRangeFragment fragment, MaterialDatePicker picker, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 passes the tag DATE_PICKER_START, any other mode DATE_PICKER_END, each with the
        // fragment's FragmentManager, so the two pickers carry distinct tags.
        switch (mode) {
            case 0:
                this.picker.show(fragment.getParentFragmentManager(), "DATE_PICKER_START");
                break;
            default:
                this.picker.show(fragment.getParentFragmentManager(), "DATE_PICKER_END");
                break;
        }
    }
}
