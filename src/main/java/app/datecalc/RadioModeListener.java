package app.datecalc;

import android.view.View;

public final class RadioModeListener implements View.OnClickListener {
    public final int mode;
    public final DateCalcFragment fragment;

    public RadioModeListener(DateCalcFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 sets addMode and unchecks subtractRadio; any other value clears addMode and
        // unchecks addRadio. Both then recompute the result.
        switch (this.mode) {
            case 0:
                this.fragment.addMode = true;
                this.fragment.subtractRadio.setChecked(false);
                this.fragment.updateResult();
                return;
            default:
                this.fragment.addMode = false;
                this.fragment.addRadio.setChecked(false);
                this.fragment.updateResult();
                return;
        }
    }
}
