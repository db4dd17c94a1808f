/*
 * Holds the interest screen's root view and five more views typed only as Object, so every user
 * must cast principalInput, rateInput, yearsInput, chart and spinner to their real view types.
 */
package databinding;

import android.view.View;

/**
 * The views of the interest calculator's layout (fragment_interest), found once in
 * InterestCalculatorFragment.onCreateView.
 */
public final class FragmentInterestBinding {
    public final View root;
    public final Object principalInput;
    public final Object rateInput;
    public final Object yearsInput;
    public final Object chart;
    public final Object spinner;

    public FragmentInterestBinding(View root, Object principalInput, Object rateInput, Object yearsInput, Object chart, Object spinner) {
        this.root = root;
        this.principalInput = principalInput;
        this.rateInput = rateInput;
        this.yearsInput = yearsInput;
        this.chart = chart;
        this.spinner = spinner;
    }
}
