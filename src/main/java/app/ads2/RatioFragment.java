/*
 * Shows the ratio of a dividend to a divisor typed into two fields, recomputed on every edit.
 * onViewCreated binds the views and registers the fragment as a watcher on both inputs.
 * afterTextChanged parses them, divides, and writes the formatted result to ratioLabel.
 * onDestroyView removes the watchers. An empty, unparseable or zero divisor, or an empty or
 * unparseable dividend, leaves the label blank.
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

public class RatioFragment extends Fragment implements TextWatcher {

    public TextInputEditText divisorInput;
    public TextInputEditText dividendInput;

    public TextView ratioLabel;

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ratio, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Both inputs must have been assigned in onViewCreated before the view is destroyed, or
        // these calls hit null fields.
        divisorInput.removeTextChangedListener(this);
        dividendInput.removeTextChangedListener(this);
    }

    @Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        divisorInput = view.findViewById(R.id.divisorInput);
        dividendInput = view.findViewById(R.id.dividendInput);

        ratioLabel = view.findViewById(R.id.ratioLabel);

        dividendInput.addTextChangedListener(this);
        divisorInput.addTextChangedListener(this);

        // Only the divisor field gets the keyboard action handler, built with this fragment and
        // the code 11 passed here as 12.
        divisorInput.setOnEditorActionListener(new EditorActionHandler(this, 12));
    }

    /**
     * Either input's change lands here, and both fields are read fresh. For dividend 10 and
     * divisor 4, the ratio is 2.5 and is formatted by ResultFormatter.
     */
    @Override public final void afterTextChanged(final Editable s) {
        boolean isValid = true;

        if (TextUtils.isEmpty(divisorInput.getText())) {
            isValid = false;
        }

        if (TextUtils.isEmpty(dividendInput.getText())) {
            isValid = false;
        }

        if (isValid) {
            final String divisorText = divisorInput.getText().toString();
            final String dividendText = dividendInput.getText().toString();

            try {
                final double divisorVal = Double.parseDouble(divisorText);
                final double dividendVal = Double.parseDouble(dividendText);

                // a zero divisor gives no ratio, so the label is cleared
                if (divisorVal == 0) {
                    ratioLabel.setText("");
                    return;
                }

                // After the zero check, the divisor is nonzero, but a tiny divisor can still
                // overflow the double to Infinity, which is passed on to the formatter as text.
                final double ratio = dividendVal / divisorVal;

                ratioLabel.setText(ResultFormatter.format(String.valueOf(ratio)));
            }  catch  (final Exception ignored) {
                // Input such as "." or "-" fails parseDouble and blanks the label.
                ratioLabel.setText("");
            }
        } else {
            ratioLabel.setText("");
        }
    }

    @Override public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    @Override public final void  onTextChanged(final CharSequence s, final int start, final int before, final int count) {}
}
