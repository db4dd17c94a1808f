/*
 * Turns a typed decimal into a reduced fraction. Each edit parses the field as a BigDecimal. It
 * then hands the unscaled digits, over ten to the power of the scale, to
 * FractionCalcFragment.showFraction, which reduces the pair and writes both labels.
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

import java.math.BigDecimal;
import java.math.BigInteger;

import app.currency.EditorActionHandler;

/**
 * Fractions tab "Decimal": a decimal number as a fraction in lowest terms, e.g. 0.75 gives 3/4,
 * recomputed on every edit.
 */
public class FractionDecimalFragment extends Fragment implements TextWatcher {

    /** the decimal, the only field: the Done key (EditorActionHandler kind 9) leaves it */
    public TextInputEditText lastInput;

    /**
     * fractionLabel receives the reduced fraction, decimalLabel the value again as formatted by
     * showFraction.
     */
    public TextView fractionLabel;
    public TextView decimalLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fraction_decimal, container, false);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        lastInput = view.findViewById(R.id.decInput);

        fractionLabel = view.findViewById(R.id.decResult);
        decimalLabel = view.findViewById(R.id.decValue);

        lastInput.addTextChangedListener(this);

        lastInput.setOnEditorActionListener(new EditorActionHandler(this, 9));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        lastInput.removeTextChangedListener(this);
    }

    @Override public final void afterTextChanged(final Editable s) {
        final BigDecimal value;
        try {
            // BigDecimal also accepts exponent forms such as 1E+3 or 2.5e-1, so those convert too.
            value = new BigDecimal(lastInput.getText().toString().trim());
        } catch (final NumberFormatException e) {
            // an empty or non-numeric field clears the results
            fractionLabel.setText("");
            decimalLabel.setText("");
            return;
        }
        // the digits over the power of ten of the scale: 0.75 is 75/100, then reduced
        final BigDecimal plain = value.scale() < 0 ? value.setScale(0) : value;
        // The denominator is a power of ten, so it is never zero and the error text never shows
        // here. For example, -1.50 gives -150/100, which is reduced to -3/2 and shown as -1.5.
        FractionCalcFragment.showFraction(this, plain.unscaledValue(), BigInteger.TEN.pow(plain.scale()), fractionLabel, decimalLabel);
    }

    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
