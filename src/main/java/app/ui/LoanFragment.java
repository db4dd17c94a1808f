/*
 * Computes an equal-instalment loan live. onViewCreated finds the three inputs and three labels
 * and registers the fragment as the TextWatcher of each input, so every edit calls
 * afterTextChanged. That method re-reads all three fields, derives the instalment and writes the
 * three labels, and onDestroyView unregisters the watcher. A failure anywhere in that path blanks
 * all labels together instead of leaving stale figures. money, the cent rounding, is shared with
 * VatFragment.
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
import java.math.RoundingMode;

import app.currency.EditorActionHandler;

import format.ResultFormatter;

/**
 * Finance tab "Loan": the monthly instalment of a loan repaid in equal monthly payments, with the
 * total paid and the interest in it, recomputed on every edit of the amount, the yearly rate or the
 * term in years.
 */
public class LoanFragment extends Fragment implements TextWatcher {

    /**
     * These fields are set in onViewCreated and read on every edit, so they are null until the
     * view exists.
     */
    public TextInputEditText amountInput;
    public TextInputEditText rateInput;
    /** the term in years, the last field: the Done key (EditorActionHandler kind 5) leaves it */
    public TextInputEditText lastInput;

    public TextView paymentLabel;
    public TextView totalLabel;
    public TextView interestLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    /**
     * All three fields share this one watcher, so the callback cannot tell which field changed and
     * always recomputes from all of them.
     */
    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        amountInput = view.findViewById(R.id.loanAmountInput);
        rateInput = view.findViewById(R.id.loanRateInput);
        lastInput = view.findViewById(R.id.loanYearsInput);

        paymentLabel = view.findViewById(R.id.loanPaymentLabel);
        totalLabel = view.findViewById(R.id.loanTotalLabel);
        interestLabel = view.findViewById(R.id.loanInterestLabel);

        amountInput.addTextChangedListener(this);
        rateInput.addTextChangedListener(this);
        lastInput.addTextChangedListener(this);

        lastInput.setOnEditorActionListener(new EditorActionHandler(this, 5));
    }

    @Override
    public final void onDestroyView() {
        // Drops this fragment from the fields of the view being torn down; a new view gets new
        // fields and new registrations in onViewCreated.
        super.onDestroyView();
        amountInput.removeTextChangedListener(this);
        rateInput.removeTextChangedListener(this);
        lastInput.removeTextChangedListener(this);
    }

    @Override public final void afterTextChanged(final Editable s) {
        try {
            final double amount = Double.parseDouble(amountInput.getText().toString());
            // the yearly rate in percent, paid monthly
            final double monthlyRate = Double.parseDouble(rateInput.getText().toString()) / 100.0d / 12.0d;
            // The term is rounded to whole months: 2.5 years gives 30 months, and 0.04 years gives
            // 0.48, so 0.
            final long months = Math.round(Double.parseDouble(lastInput.getText().toString()) * 12.0d);
            if (months <= 0) {
                throw new NumberFormatException("no term");
            }
            // annuity: 10000 at 5% over 5 years gives 188.71 a month, 60 × 188.71 = 11322.60 in all
            final double payment = monthlyRate == 0.0d ? amount / months
                    : amount * monthlyRate / (1.0d - Math.pow(1.0d + monthlyRate, -months));
            // With a zero rate the branch above splits the amount evenly, so 1200 over 1 year is
            // 100 a month; either way the instalment is rounded to cents before any total is
            // formed.
            final BigDecimal monthly = money(payment);
            // The total is the rounded instalment times the months, so the total and the interest
            // agree with the monthly figure shown rather than with the unrounded payment.
            final BigDecimal total = monthly.multiply(BigDecimal.valueOf(months));

            paymentLabel.setText(ResultFormatter.format(monthly.toPlainString()));
            totalLabel.setText(ResultFormatter.format(total.toPlainString()));
            // The interest is the total less the amount rounded to cents: 11322.60 − 10000.00 =
            // 1322.60 for the example above.
            interestLabel.setText(ResultFormatter.format(total.subtract(money(amount)).toPlainString()));
        } catch (final Exception ignored) {
            // an empty or bad field, or a term under half a month, clears the results
            paymentLabel.setText("");
            totalLabel.setText("");
            interestLabel.setText("");
        }
    }

    /** rounds to cents, half up */
    static BigDecimal money(final double value) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 becomes 2.68 rather than
        // following the binary value, and a NaN or infinite value throws NumberFormatException,
        // which the callers' catch turns into blank results.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Left empty because only afterTextChanged, which sees the finished edit, recomputes.
     */
    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
