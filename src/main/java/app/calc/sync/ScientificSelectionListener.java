/*
 * Serves the scientific calculator both as a fragment result listener and as a lifecycle Observer.
 * A value picked in a fragment is appended to the input expression, joined with "+" unless the
 * text ends in an operator or "(", and the new expression is sent to the view model for
 * evaluation. As an observer, mode decides whether incoming strings replace the input text or the
 * result text.
 */
package app.calc.sync;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;

import com.calvelix.calc.R;

import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;

import app.calc.ExpressionEvaluator;

public final class ScientificSelectionListener implements FragmentResultListener, Observer {
    public final ScientificCalculatorActivity activity;
    /**
     * 1 sends observed values to the input field; any other value sends them to the result view.
     */
    public final int mode;

    public ScientificSelectionListener(ScientificCalculatorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        ScientificCalculatorActivity scc = this.activity;
        if (bundle.getString("select") != null) {
            String string = bundle.getString("select");
            // Any hyphen triggers the wrap, not only a leading sign: "-4" becomes "(-4)" and
            // "1e-5" becomes "(1e-5)".
            if (string != null && string.contains("-")) {
                // Negative values are wrapped in parentheses before being appended
                string = "(" + string + ")";
            }
            String currText = scc.inputText.getText().toString();
            // An empty input only receives the value; evaluation runs only when text was already
            // present.
            if (currText.isEmpty()) {
                scc.inputText.setText(string);
            } else {
                char lastChar = currText.charAt(currText.length() - 1);
                // After an operator or "(" the value is joined directly, so "12×" and "(-4)" give
                // "12×(-4)"; after a digit or ")" a plus is inserted, so "12" and "3" give "12+3".
                if (lastChar == '+' ||
                        lastChar == '-' ||
                        lastChar == '(' ||
                        lastChar == '×' ||
                        lastChar == '÷' ||
                        lastChar == '^') {
                    scc.inputText.setText(currText + string);
                } else {
                    scc.inputText.setText(currText + "+" + string);
                }
                // The mode preference, false when unset, becomes the evaluator's isRad flag.
                boolean isRad = scc.preferences.getBoolean("mode", false);
                ExpressionEvaluator evaluator = new ExpressionEvaluator(isRad);
                scc.showingResult = false;
                scc.viewModel.evaluate(scc.inputText.getText().toString(), evaluator, scc.preferences, scc.historyPrefs, scc.showingResult, scc.getString(R.string.msg_too_large), scc.getString(R.string.msg_no_val));
            }
            util.MarqueeHelper.reselect(scc.inputText);
        }
    }

    @Override
    public void onChanged(Object result) {
        switch(mode) {
            case 1: {
                // The cast assumes the observed value is a String; any other type throws
                // ClassCastException.
                String value = (String) result;
                activity.inputText.setText(value);
                break;
            }
            default: {
                String expression = (String) result;
                activity.resultView.setText(expression);
                break;
            }
        }

    }
}
