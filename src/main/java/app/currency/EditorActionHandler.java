package app.currency;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;

import app.main.QuadraticFragment;
import app.main.TwoInputFragment;
import calculators.ValueEntryFragment;
import calculators.ValueFormFragment;
import calculators.ValueInputFragment;
import finance.FinanceEntryFragment;
import finance.FinanceInputFragment;
import app.ui.InterestCalculatorFragment;
import app.ui.ReturnRateFragment;
import app.ui2.InputFormFragment;
import app.ads2.DiscountFragment;
import app.ads2.RatioFragment;

import ui.KeyboardHelper;

/**
 * One listener type shared by many screens. kind picks the class that target is cast to.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Must match the target's type. A mismatch fails with ClassCastException on the first editor
     * action.
     */
    public final int kind;
    /** The activity or fragment whose input field is handled. */
    public final Object target;

    /**
     * target is kept as Object, so the cast in onEditorAction is the only type check.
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
                // The activity itself is passed to hideKeyboard. The fragment cases pass the value
                // of N() instead.
                final CurrencyActivity currencyActivity = (CurrencyActivity) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(currencyActivity);
                    currencyActivity.amountInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 1: {
                // Each case clears focus from its own screen's final field: secondInput here,
                // coefficientC for kind 2, yearsInput for kind 3.
                final TwoInputFragment twoInputFragment = (TwoInputFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(twoInputFragment.N());
                    twoInputFragment.secondInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 2: {
                final QuadraticFragment quadraticFragment = (QuadraticFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(quadraticFragment.N());
                    quadraticFragment.coefficientC.clearFocus();
                    return true;
                }
                return false;
            }
            case 3: {
                final InterestCalculatorFragment processInputFragment = (InterestCalculatorFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(processInputFragment.N());
                    processInputFragment.yearsInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 4: {
                final ReturnRateFragment returnRateFragment = (ReturnRateFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(returnRateFragment.N());
                    returnRateFragment.finalInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 5: {
                final FinanceInputFragment financeInputFragment = (FinanceInputFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(financeInputFragment.N());
                    financeInputFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 6: {
                final FinanceEntryFragment financeEntryFragment = (FinanceEntryFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(financeEntryFragment.N());
                    financeEntryFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 7: {
                final ValueInputFragment valueInputFragment = (ValueInputFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueInputFragment.N());
                    valueInputFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 8: {
                final ValueEntryFragment valueEntryFragment = (ValueEntryFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueEntryFragment.N());
                    valueEntryFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 9: {
                final ValueFormFragment valueFormFragment = (ValueFormFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(valueFormFragment.N());
                    valueFormFragment.lastInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 10: {
                final InputFormFragment inputFormFragment = (InputFormFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(inputFormFragment.N());
                    inputFormFragment.thirdInput.clearFocus();
                    return true;
                }
                return false;
            }
            case 11: {
                final DiscountFragment discountFragment = (DiscountFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(discountFragment.N());
                    discountFragment.percentInput.clearFocus();
                    return true;
                }
                return false;
            }
            // Any kind outside 0 to 11 is treated as a RatioFragment.
            default: {
                final RatioFragment ratioFragment = (RatioFragment) this.target;
                if (actionId == 6) {
                    KeyboardHelper.hideKeyboard(ratioFragment.N());
                    ratioFragment.divisorInput.clearFocus();
                    return true;
                }
                return false;
            }
        }
    }
}
