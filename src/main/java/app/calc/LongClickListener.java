/*
 * Routes a long press to handleLongClick on a view model: type 0 casts target to KeypadFragment,
 * any other type to ScientificCalculatorActivity. Returning false reports the event as not
 * consumed.
 */
package app.calc;

import android.view.View;

import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;

public final class LongClickListener implements View.OnLongClickListener {

    /**
     * Selects which cast onLongClick applies; a target of the other class makes that cast throw
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public LongClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                KeypadFragment keypadFragment = (KeypadFragment) this.target;
                keypadFragment.viewModel.handleLongClick();
                return false;
            default:
                ScientificCalculatorActivity scientificCalculatorActivity = (ScientificCalculatorActivity) this.target;
                scientificCalculatorActivity.viewModel.handleLongClick();
                return false;
        }
    }
}
