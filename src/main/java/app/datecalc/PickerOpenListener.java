package app.datecalc;

import android.view.View;

import com.google.android.material.datepicker.o_2;

import fragment.FragmentStack;

public final class PickerOpenListener implements View.OnClickListener {
    public final int mode;
    public final DateRangeFragment fragment;
    public final o_2 picker;

    public PickerOpenListener(DateRangeFragment fragment, o_2 picker, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 passes the tag DATE_PICKER_START, any other mode DATE_PICKER_END, each with the
        // fragment's FragmentStack, so the two pickers carry distinct tags.
        switch (mode) {
            case 0:
                FragmentStack st = fragment.getFragmentStack();
                o_2 dateRangePicker = this.picker;
                dateRangePicker.V(st, "DATE_PICKER_START");
                break;
            default:
                FragmentStack st2 = fragment.getFragmentStack();
                o_2 dateRangePicker2 = this.picker;
                dateRangePicker2.V(st2, "DATE_PICKER_END");
                break;
        }
    }
}
