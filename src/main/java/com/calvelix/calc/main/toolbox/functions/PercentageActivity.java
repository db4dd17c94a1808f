/*
 * Computes a percentage of a value from two numeric inputs. initViews inflates the layout, checks
 * each required child and builds a PercentageBinding from six of them. onCreate colours the card,
 * attaches editor-action listeners to both inputs, a RadioChangeListener to the radio group and
 * this activity as text watcher, then starts a PercentageAdsFetcher. Each edit parses both fields
 * into value and percent and calls updateResult, which writes percent / 100 × value to the result
 * view; onDestroy removes the watcher.
 */
package com.calvelix.calc.main.toolbox.functions;

import layouts.PercentageBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.calc.sync.BaseActivity;
import app.calc.sync.PercentageEditorActionListener;
import app.calc.sync.PercentageAdsFetcher;

import app.ui.listeners.RadioChangeListener;

import util.AppUtils;

public class PercentageActivity extends BaseActivity implements TextWatcher {
    public PercentageBinding binding;
    /**
     * Hold the last parsed inputs; updateResult reads these fields, not the text, so they must be
     * parsed first.
     */
    public double value,percent;
    @Override
    public final void initViews() {
        View root = getLayoutInflater().inflate(2131492905, null, false);
        // Records the ID under test so the exception can name the first missing view.
        int id = 2131296260;
        // Bind each required child, stopping at the first one that is missing
        lookup:
        {
            MaterialCardView layoutPer = root.findViewById(2131296260);
            if (layoutPer == null) break lookup;
            id = 2131296521;
            if ((RadioButton) root.findViewById(2131296521) == null) break lookup;
            id = 2131296701;
            RadioGroup rgType = root.findViewById(2131296701);
            if (rgType == null) break lookup;
            id = 2131296724;
            if ((TextInputLayout) root.findViewById(2131296724) == null) break lookup;
            id = 2131296756;
            View included = root.findViewById(2131296756);
            if (included == null) break lookup;
            id = 2131296759;
            TextInputEditText etA = root.findViewById(2131296759);
            if (etA == null) break lookup;
            id = 2131296819;
            if ((MaterialCardView) root.findViewById(2131296819) == null) break lookup;
            id = 2131296820;
            if ((MaterialCardView) root.findViewById(2131296820) == null) break lookup;
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout layout = (LinearLayout) root;
            id = 2131296959;
            TextInputEditText etB = root.findViewById(2131296959);
            if (etB == null) break lookup;
            id = 2131296961;
            if ((RadioButton) root.findViewById(2131296961) == null) break lookup;
            id = 2131296992;
            TextView tvResult = root.findViewById(2131296992);
            if (tvResult == null) break lookup;
            id = 2131296994;
            if ((TextView) root.findViewById(2131296994) == null) break lookup;
            id = 2131297127;
            if ((TextView) root.findViewById(2131297127) == null) break lookup;
            id = 2131297213;
            if ((TextInputLayout) root.findViewById(2131297213) == null) break lookup;
            // Reached only when every lookup succeeded; the binding keeps the root plus the five
            // views used later.
            binding = new PercentageBinding(layout, layoutPer, rgType, etA, etB, tvResult);
            setContentView(layout);
            return;
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must already be set when super.onCreate returns, since it is dereferenced here
        // without a check.
        binding.layoutPer.setCardBackgroundColor(AppUtils.getColorAttr(this,6));
        ((TextInputEditText) binding.etA).setOnEditorActionListener(new PercentageEditorActionListener(this,0));
        ((TextInputEditText) binding.etB).setOnEditorActionListener(new PercentageEditorActionListener(this,1));
        ((RadioGroup) binding.rgType).setOnCheckedChangeListener(new RadioChangeListener(this,2));
        ((TextInputEditText) binding.etA).addTextChangedListener(this);
        ((TextInputEditText) binding.etB).addTextChangedListener(this);
        PercentageAdsFetcher adsFetcher=new PercentageAdsFetcher(this);
        adsFetcher.start();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes from the stored fields, but only while both inputs hold text; with either empty
     * the result view keeps its old text.
     */
    public final void updateResult(){
        if ((((TextInputEditText) binding.etB).getText().toString().isEmpty()) || (((TextInputEditText) binding.etA).getText().toString().isEmpty())){

        } else {
            try {
                // Example: value 200 and percent 15 give 0.15 × 200 = 30.0. Percents are used as
                // typed, so 150 of 40 gives 60.0 and -10 of 50 gives -5.0.
                double result = (percent / 100) * value;
                ((TextView) binding.tvResult).setText(String.valueOf(result));
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The same watcher serves both fields, so s is ignored and both fields are reread on every
        // edit.
        if (!TextUtils.isEmpty(((TextInputEditText) binding.etA).getText())&&!TextUtils.isEmpty(((TextInputEditText) binding.etB).getText())){
            String v = ((TextInputEditText) binding.etA).getText().toString();
            String p = ((TextInputEditText) binding.etB).getText().toString();
            try {
                value = Double.parseDouble(v);
                // Text that is no number throws NumberFormatException, and the result is left
                // unchanged. value may already hold the new input when this happens.
                percent = Double.parseDouble(p);
                updateResult();
            } catch (Exception e) {
                // Logs the parse error and leaves the result view unchanged.
                Log.e("TAG", "afterTextChanged: " + e.getMessage());
            }

        }
    }

    @Override
    public final void onDestroy() {
        // Detaches this watcher from both inputs after the superclass teardown.
        super.onDestroy();
        ((TextInputEditText) binding.etA).removeTextChangedListener(this);
        ((TextInputEditText) binding.etB).removeTextChangedListener(this);
    }

}
