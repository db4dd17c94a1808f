/*
 * Computes two fractions under the operator chosen in a spinner and shows the result reduced and
 * as a decimal. Every edit of the four integer fields and every spinner choice calls calculate.
 * calculate parses all four fields, cross-multiplies for the operator and passes the raw numerator
 * and denominator to showFraction. showFraction is static and the decimal and simplify tabs call
 * it too, so it must work for any Fragment and any pair of labels.
 */
package pages;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.calvelix.calc.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import app.currency.EditorActionHandler;

import format.ResultFormatter;

/**
 * Fractions tab "Calculate": a/b and c/d added, subtracted, multiplied or divided (the spinner),
 * shown in lowest terms and as a decimal, recomputed on every edit.
 */
public class FractionCalcFragment extends Fragment implements TextWatcher, AdapterView.OnItemSelectedListener {

    public TextInputEditText firstNumerator;
    public TextInputEditText firstDenominator;
    public TextInputEditText secondNumerator;
    /** the second denominator, the last field: the Done key (EditorActionHandler kind 7) leaves it */
    public TextInputEditText lastInput;
    /**
     * Its selected position picks the operator in calculate, so it must stay in step with the
     * entry order of the adapter set in onViewCreated.
     */
    public Spinner operatorSpinner;

    /**
     * fractionLabel shows the reduced fraction or whole number, decimalLabel the decimal; both are
     * cleared, or set to the error text, together.
     */
    public TextView fractionLabel;
    public TextView decimalLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fraction_calc, container, false);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        firstNumerator = view.findViewById(R.id.fracNum1);
        firstDenominator = view.findViewById(R.id.fracDen1);
        secondNumerator = view.findViewById(R.id.fracNum2);
        lastInput = view.findViewById(R.id.fracDen2);
        operatorSpinner = view.findViewById(R.id.fracOperator);

        fractionLabel = view.findViewById(R.id.fracResult);
        decimalLabel = view.findViewById(R.id.fracDecimal);

        // entry order fixes the operator: 0 add, 1 subtract, 2 multiply, 3 divide
        final ArrayAdapter<String> operators = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                new String[]{"+", "\u2212", "\u00D7", "\u00F7"});
        operators.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        operatorSpinner.setAdapter(operators);
        operatorSpinner.setOnItemSelectedListener(this);

        // All four fields share this fragment as their watcher, so any one edit recomputes from
        // all four fields.
        firstNumerator.addTextChangedListener(this);
        firstDenominator.addTextChangedListener(this);
        secondNumerator.addTextChangedListener(this);
        lastInput.addTextChangedListener(this);

        lastInput.setOnEditorActionListener(new EditorActionHandler(this, 7));
    }

    /**
     * Undoes each addTextChangedListener made in onViewCreated; the next onViewCreated registers
     * on freshly found fields.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        firstNumerator.removeTextChangedListener(this);
        firstDenominator.removeTextChangedListener(this);
        secondNumerator.removeTextChangedListener(this);
        lastInput.removeTextChangedListener(this);
    }

    public final void calculate() {
        final BigInteger a;
        final BigInteger b;
        final BigInteger c;
        final BigInteger d;
        try {
            // BigInteger rejects an empty string, decimals and inner spaces, so any such field
            // sends control to the catch; trim removes only outer spaces.
            a = new BigInteger(firstNumerator.getText().toString().trim());
            b = new BigInteger(firstDenominator.getText().toString().trim());
            c = new BigInteger(secondNumerator.getText().toString().trim());
            d = new BigInteger(lastInput.getText().toString().trim());
        } catch (final NumberFormatException e) {
            // an empty or non-integer field clears the results
            fractionLabel.setText("");
            decimalLabel.setText("");
            return;
        }
        final BigInteger numerator;
        final BigInteger denominator;
        // Cross-multiplication never reduces; showFraction does that. Positions outside 1 to 3
        // fall to addition, including -1 when nothing is selected.
        switch (operatorSpinner.getSelectedItemPosition()) {
            case 1:
                // 1/2 − 1/3 gives (3 − 2)/6 = 1/6.
                numerator = a.multiply(d).subtract(c.multiply(b));
                denominator = b.multiply(d);
                break;
            case 2:
                // 2/3 × 3/4 gives 6/12, which is reduced to 1/2 later.
                numerator = a.multiply(c);
                denominator = b.multiply(d);
                break;
            case 3:
                // Division multiplies by the flipped second fraction, so a zero c makes the
                // denominator zero, which showFraction shows as the error text.
                numerator = a.multiply(d);
                denominator = b.multiply(c);
                break;
            default:
                // 1/2 + 1/3 gives 5/6
                numerator = a.multiply(d).add(c.multiply(b));
                denominator = b.multiply(d);
                break;
        }
        showFraction(this, numerator, denominator, fractionLabel, decimalLabel);
    }

    /**
     * Shows n/d in lowest terms with the sign on the numerator ("6/-8" gives "-3/4", "4/2" gives
     * "2") and its decimal value; a zero denominator shows the error text in both.
     */
    public static void showFraction(final Fragment fragment, BigInteger n, BigInteger d, final TextView fractionView, final TextView decimalView) {
        if (d.signum() == 0) {
            fractionView.setText(fragment.getString(R.string.msg_no_val));
            decimalView.setText(fragment.getString(R.string.msg_no_val));
            return;
        }
        // gcd is never negative, so dividing by it keeps both signs. Since d is non-zero here, gcd
        // is at least 1: 0/-4 reduces to 0/-1.
        final BigInteger gcd = n.gcd(d);
        if (gcd.signum() != 0) {
            n = n.divide(gcd);
            d = d.divide(gcd);
        }
        // Moves the sign onto the numerator: 3/-4 becomes -3/4, and 0/-1 becomes 0/1, shown as
        // "0".
        if (d.signum() < 0) {
            n = n.negate();
            d = d.negate();
        }
        fractionView.setText(d.equals(BigInteger.ONE) ? n.toString() : n + "/" + d);
        // DECIMAL64 keeps 16 significant digits, so a repeating value is cut instead of throwing
        // ArithmeticException. For example, 1/3 gives 0.3333333333333333, which ResultFormatter
        // rounds to 15 digits.
        decimalView.setText(ResultFormatter.format(new BigDecimal(n).divide(new BigDecimal(d), MathContext.DECIMAL64).toPlainString()));
    }

    @Override public final void afterTextChanged(final Editable s) {
        calculate();
    }

    @Override public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        calculate();
    }

    @Override public final void onNothingSelected(final AdapterView<?> parent) {}
    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
