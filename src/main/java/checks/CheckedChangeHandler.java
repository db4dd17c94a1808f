/*
 * Routes a checkbox change by kind to the object given at construction; every kind currently takes
 * the single branch for the random numbers form.
 */
package checks;

import android.widget.CompoundButton;

import com.calvelix.calc.R;

import app.ui2.InputFormFragment;

/**
 * Shared checked-change listener. The kind fixes what target must be: kind 3 needs an
 * InputFormFragment (the random numbers form's "no repeats" box).
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeHandler(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Case 3 and default share one branch, so any kind casts target to InputFormFragment, and
        // a target of another type throws ClassCastException.
        switch (this.kind) {
            case 3:
            default: {
                // The description under the result says which draw the next click makes.
                final InputFormFragment fragment = (InputFormFragment) this.target;
                fragment.title_desc.setText(isChecked ? R.string.random_desc_unique : R.string.random_desc_any);
                break;
            }
        }
    }
}
