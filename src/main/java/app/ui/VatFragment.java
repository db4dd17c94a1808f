/*
 * Computes VAT live from a net amount and a percent rate. Both inputs share one TextWatcher
 * registered in onViewCreated, afterTextChanged re-reads both fields and writes the tax and gross
 * labels, and onDestroyView unregisters. Rounding to cents goes through LoanFragment.money, so
 * both finance tabs round alike.
 */
package app.ui;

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

import app.currency.EditorActionHandler;

import format.ResultFormatter;

/**
 * Finance tab "VAT": the tax on a net amount at a rate in percent and the gross amount, recomputed
 * on every edit of either field.
 */
public class VatFragment extends Fragment implements TextWatcher {

    public TextInputEditText amountInput;
    /** the rate in percent, the last field: the Done key (EditorActionHandler kind 6) leaves it */
    public TextInputEditText lastInput;

    public TextView vatLabel;
    public TextView grossLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vat, container, false);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        amountInput = view.findViewById(R.id.vatAmountInput);
        lastInput = view.findViewById(R.id.vatRateInput);

        vatLabel = view.findViewById(R.id.vatLabel);
        grossLabel = view.findViewById(R.id.grossLabel);

        amountInput.addTextChangedListener(this);
        lastInput.addTextChangedListener(this);

        lastInput.setOnEditorActionListener(new EditorActionHandler(this, 6));
    }

    @Override
    public final void onDestroyView() {
        // Unregisters from the old view's fields; onViewCreated registers on the new ones.
        super.onDestroyView();
        amountInput.removeTextChangedListener(this);
        lastInput.removeTextChangedListener(this);
    }

    @Override public final void afterTextChanged(final Editable s) {
        try {
            // A rate of 0 gives a tax of 0.00 and a gross equal to the rounded amount.
            final double amount = Double.parseDouble(amountInput.getText().toString());
            // 200 at 20 percent gives a tax of 40 and a gross amount of 240
            final BigDecimal vat = LoanFragment.money(amount * Double.parseDouble(lastInput.getText().toString()) / 100.0d);

            vatLabel.setText(ResultFormatter.format(vat.toPlainString()));
            // The gross is the rounded amount plus the rounded tax, so the two labels always add
            // up: 19.99 at 7 percent gives a tax of 1.3993, shown as 1.40, and a gross of 21.39.
            grossLabel.setText(ResultFormatter.format(LoanFragment.money(amount).add(vat).toPlainString()));
        } catch (final Exception ignored) {
            // an empty or bad field clears both results
            vatLabel.setText("");
            grossLabel.setText("");
        }
    }

    /**
     * Left empty because recomputing waits for afterTextChanged.
     */
    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
