/*
 * Feeds values into a KeypadFragment's text views. As an Observer it writes each observed string
 * to inputView when targetType is 1 and to resultView otherwise. As a FragmentResultListener it
 * appends the bundle's selected value to the input and re-evaluates.
 */
package app.calc;

import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;

import com.calvelix.calc.R;

public final class SelectionListener
    implements FragmentResultListener, Observer
{
    public final int targetType;
    public final KeypadFragment owner;

    public SelectionListener(KeypadFragment owner, int targetType)
    {
        this.targetType = targetType;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object data)
    {
        switch (targetType)
        {
            case 1 :
                owner.inputView.setText((String) data);
                break;
            case 0 :
            default:
                owner.resultView.setText((String) data);
        }
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle)
    {
        KeypadFragment fragment = owner;

        if (bundle.getString("select") != null)
        {
            String s = bundle.getString("select");
            // Values containing a minus are wrapped in brackets, so -5 enters as (-5) and the
            // evaluator reads it as a unary minus.
            if (s != null && s.contains("-"))
                s = "(" + s + ")";

            String text = fragment.inputView.getText().toString();
            if (text.isEmpty())
                fragment.inputView.setText(s);
            else
            {
                char lastChar = text.charAt(text.length() - 1);
                // When the input does not end in an operator or (, a + joins the value: 3 becomes
                // 3+(-5); otherwise the value is appended directly.
                if (lastChar != '+' && lastChar != '-' && lastChar != '('
                        && lastChar != '×' && lastChar != '÷' && lastChar != '^')
                    fragment.inputView.setText(text + "+" + s);
                else
                    fragment.inputView.setText(text + s);

                // Evaluation runs only when text was already present; an empty input just receives
                // the value.
                boolean useDegrees = fragment.prefs.getBoolean("mode", false);
                ExpressionEvaluator evaluator = new ExpressionEvaluator(useDegrees);
                fragment.evaluating = false;
                fragment.viewModel.evaluate(fragment.inputView.getText().toString(),
                                evaluator,
                                fragment.prefs, fragment.historyPrefs, fragment.evaluating,
                                fragment.getString(R.string.msg_too_large), fragment.getString(R.string.msg_no_val));
            }
            util.MarqueeHelper.reselect(fragment.inputView);
        }
    }
}
