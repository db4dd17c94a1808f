/*
 * Shows the discount amount and the discounted total for a price and a percentage entered in two
 * fields. onViewCreated binds the views and registers the fragment as a text watcher on both
 * inputs, so each edit recomputes both labels in afterTextChanged. onDestroyView removes the
 * watchers. The labels are cleared whenever either input is empty or cannot be parsed.
 */
package app.ads2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.calvelix.calc.R;

import format.ResultFormatter;

import androidx.fragment.app.Fragment;

import app.currency.EditorActionHandler;

public class DiscountFragment extends Fragment implements TextWatcher {

    public TextInputEditText priceInput;
    public TextInputEditText percentInput;

    public TextView totalLabel;
    public TextView discountLabel;


    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discount, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // This relies on onViewCreated having already assigned both inputs. Otherwise these fields
        // are still null.
        priceInput.removeTextChangedListener(this);
        percentInput.removeTextChangedListener(this);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        priceInput = view.findViewById(R.id.priceInput);
        percentInput = view.findViewById(R.id.percentInput);

        totalLabel = view.findViewById(R.id.totalLabel);
        discountLabel = view.findViewById(R.id.discountLabel);

        priceInput.addTextChangedListener(this);
        percentInput.addTextChangedListener(this);

        // The keyboard action on the percent field is handled by EditorActionHandler, which
        // receives this fragment and the code 11.
        percentInput.setOnEditorActionListener(new EditorActionHandler(this, 11));
    }

    /**
     * The same method serves both inputs, so s is ignored and both fields are read again. For
     * price 80 and percent 25, the rate is 0.25, the discount 20 and the total 60. Percentages
     * above 100 are not rejected, so 150 gives a total of -40.
     */
    @Override public final void afterTextChanged(final Editable s) {
        boolean isValid = true;

        if (TextUtils.isEmpty(priceInput.getText())) {
            isValid = false;
        }

        if (TextUtils.isEmpty(percentInput.getText())) {
            isValid = false;
        }

        if (isValid) {
            final String priceText = priceInput.getText().toString();
            final String percentText = percentInput.getText().toString();

            try {
                final double price = Double.parseDouble(priceText);
                final double percent = Double.parseDouble(percentText) / 100.0d;

                final double discount = price * percent;
                final double total = price - discount;

                totalLabel.setText(ResultFormatter.format(String.valueOf(total)));
                discountLabel.setText(ResultFormatter.format(String.valueOf(discount)));
            }  catch  (final Exception ignored) {
                totalLabel.setText("");
                discountLabel.setText("");
            }
        } else {
            totalLabel.setText("");
            discountLabel.setText("");
        }
    }

    /**
     * TextWatcher requires these two callbacks, and they are left empty because all the work
     * happens after the text has changed.
     */
    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void  onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
