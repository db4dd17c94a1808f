/*
 * Handles the keyboard's editor action for the input fields of the currency screen and of twelve
 * calculator fragments, with one class serving all of them. kind picks the screen and target holds
 * it. On action id 6 the keyboard is hidden and that screen's final input field loses focus. Any
 * other action returns false and is left to the default handling.
 */
package app.currency;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

import app.main.QuadraticFragment;
import app.main.TwoInputFragment;
import pages.FractionDecimalFragment;
import pages.FractionCalcFragment;
import pages.FractionSimplifyFragment;
import app.ui.LoanFragment;
import app.ui.VatFragment;
import app.ui.InterestCalculatorFragment;
import app.ui.ReturnRateFragment;
import app.ui2.InputFormFragment;
import app.ads2.DiscountFragment;
import app.ads2.RatioFragment;

import ui.KeyboardHelper;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Screen selector from 0 to 11. Any other value, negative ones included, is handled as the
     * RatioFragment case.
     */
    public final int kind;
    /** The activity or fragment whose input field is handled. */
    public final Object target;

    /**
     * kind and target must agree. Each case casts target to its own type, so a mismatched pair
     * throws ClassCastException on the first editor action, not here.
     */
    public EditorActionHandler(final Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        switch (this.kind) {
            case 0: {
                // The activity itself is passed to hideKeyboard. The fragment cases pass their
                // requireActivity() instead.
                final CurrencyActivity currencyActivity = (CurrencyActivity) this.target;
                // Only action id 6 is handled. For example, action id 5 on the amount field
                // returns false.
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(currencyActivity);
                    currencyActivity.amountInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 1: {
                final TwoInputFragment twoInputFragment = (TwoInputFragment) this.target;
                if (actionId == 6) {
                    // In the fragment cases, requireActivity throws IllegalStateException if the
                    // fragment is no longer attached when the action arrives.
                    KeyboardHelper.hideKeyboard(twoInputFragment.requireActivity());
                    // Focus is cleared on this fixed field whichever field raised the action, and
                    // only after the keyboard is hidden.
                    twoInputFragment.secondInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 2: {
                final QuadraticFragment quadraticFragment = (QuadraticFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(quadraticFragment.requireActivity());
                    quadraticFragment.coefficientC.clearFocus();
                    return true;
                }
                return false;
            }
            case 3: {
                final InterestCalculatorFragment processInputFragment = (InterestCalculatorFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(processInputFragment.requireActivity());
                    processInputFragment.yearsInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 4: {
                final ReturnRateFragment returnRateFragment = (ReturnRateFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(returnRateFragment.requireActivity());
                    returnRateFragment.finalInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 5: {
                // Cases 5 to 9 all clear a field named lastInput, each on a different fragment
                // type.
                final LoanFragment financeInputFragment = (LoanFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(financeInputFragment.requireActivity());
                    financeInputFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 6: {
                final VatFragment financeEntryFragment = (VatFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(financeEntryFragment.requireActivity());
                    financeEntryFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 7: {
                final FractionCalcFragment valueInputFragment = (FractionCalcFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueInputFragment.requireActivity());
                    valueInputFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 8: {
                final FractionSimplifyFragment valueEntryFragment = (FractionSimplifyFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueEntryFragment.requireActivity());
                    valueEntryFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 9: {
                final FractionDecimalFragment valueFormFragment = (FractionDecimalFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueFormFragment.requireActivity());
                    valueFormFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 10: {
                final InputFormFragment inputFormFragment = (InputFormFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(inputFormFragment.requireActivity());
                    inputFormFragment.third_input.clearFocus();
                    return true;
                }
                return false;
            }
            case 11: {
                final DiscountFragment discountFragment = (DiscountFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(discountFragment.requireActivity());
                    discountFragment.percentInput.clearFocus();
                    return true;
                }
                return false;
            }
            default: {
                final RatioFragment ratioFragment = (RatioFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(ratioFragment.requireActivity());
                    ratioFragment.divisorInput.clearFocus();
                    return true;
                }
                return false;
            }
        }
    }
}
