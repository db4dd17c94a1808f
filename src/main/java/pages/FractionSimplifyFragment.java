/*
 * Reduces a typed fraction and adds a mixed-number form. Each edit of either field parses both as
 * integers. FractionCalcFragment.showFraction then writes the reduced fraction and the decimal.
 * The mixed number is built here from the magnitudes with one sign in front.
 */
package pages;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.calvelix.calc.R;

import java.math.BigInteger;

import app.currency.EditorActionHandler;

/**
 * Fractions tab "Simplify": a/b in lowest terms, as a mixed number and as a decimal, recomputed on
 * every edit.
 */
public class FractionSimplifyFragment extends Fragment implements TextWatcher {

    public TextInputEditText numeratorInput;
    /** the denominator, the last field: the Done key (EditorActionHandler kind 8) leaves it */
    public TextInputEditText lastInput;

    /**
     * mixedLabel is the only label written here directly; the other two are filled through
     * showFraction.
     */
    public TextView fractionLabel;
    public TextView mixedLabel;
    public TextView decimalLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fraction_simplify, container, false);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        numeratorInput = view.findViewById(R.id.simpNumerator);
        lastInput = view.findViewById(R.id.simpDenominator);

        fractionLabel = view.findViewById(R.id.simpResult);
        mixedLabel = view.findViewById(R.id.simpMixed);
        decimalLabel = view.findViewById(R.id.simpDecimal);

        numeratorInput.addTextChangedListener(this);
        lastInput.addTextChangedListener(this);

        lastInput.setOnEditorActionListener(new EditorActionHandler(this, 8));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        numeratorInput.removeTextChangedListener(this);
        lastInput.removeTextChangedListener(this);
    }

    @Override public final void afterTextChanged(final Editable s) {
        final BigInteger n;
        final BigInteger d;
        try {
            n = new BigInteger(numeratorInput.getText().toString().trim());
            d = new BigInteger(lastInput.getText().toString().trim());
        } catch (final NumberFormatException e) {
            // an empty or non-integer field clears the results
            fractionLabel.setText("");
            mixedLabel.setText("");
            decimalLabel.setText("");
            return;
        }
        // showFraction already shows the error text for a zero denominator; the mixed form is then
        // left blank instead of dividing by zero.
        FractionCalcFragment.showFraction(this, n, d, fractionLabel, decimalLabel);
        if (d.signum() == 0) {
            mixedLabel.setText("");
            return;
        }
        // the whole part and the remainder keep the sign of the value: 14/4 gives "3 1/2",
        // -7/4 gives "-1 3/4"
        final BigInteger gcd = n.gcd(d);
        final BigInteger num = n.abs().divide(gcd);
        final BigInteger den = d.abs().divide(gcd);
        final BigInteger[] parts = num.divideAndRemainder(den);
        // The sign comes from both inputs: 3/-6 reduces to 1/2 with quotient 0 and remainder 1,
        // shown as "-1/2". A zero numerator has signum 0, so it gets no sign.
        final String sign = n.signum() * d.signum() < 0 ? "-" : "";
        // With no remainder only the whole part shows, so 0/5 shows "0".
        if (parts[1].signum() == 0) {
            mixedLabel.setText(sign + parts[0]);
        } else if (parts[0].signum() == 0) {
            mixedLabel.setText(sign + parts[1] + "/" + den);
        } else {
            mixedLabel.setText(sign + parts[0] + " " + parts[1] + "/" + den);
        }
    }

    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
