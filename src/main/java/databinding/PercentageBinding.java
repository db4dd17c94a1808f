package databinding;

import android.view.View;

/**
 * The views of the interest calculator's layout (fragment_interest), found once in
 * InterestCalculatorFragment.onCreateView. The name is the one the fragment uses.
 */
public final class PercentageBinding {
    public final View root;
    public final Object principalInput;
    public final Object rateInput;
    public final Object yearsInput;
    public final Object chart;
    public final Object spinner;

    /** kind is the layout number the merged binding class kept (3 here); nothing reads it. */
    public PercentageBinding(View root, Object principalInput, Object rateInput, Object yearsInput, Object chart, Object spinner, int kind) {
        this.root = root;
        this.principalInput = principalInput;
        this.rateInput = rateInput;
        this.yearsInput = yearsInput;
        this.chart = chart;
        this.spinner = spinner;
    }
}
