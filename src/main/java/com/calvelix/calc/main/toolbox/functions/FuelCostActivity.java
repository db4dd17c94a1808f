/*
 * Computes two figures from three numeric inputs. initViews inflates the layout, checks that every
 * required child exists and keeps the ones it uses in a FuelCostBinding. onCreate then colours the
 * two cards, gives each input an editor-action listener and this activity as text watcher, and
 * starts a FuelCostAdsFetcher. Every edit to any input reruns afterTextChanged, which recomputes
 * both outputs only when all three fields hold text. onDestroy detaches the watcher from the three
 * inputs.
 */
package com.calvelix.calc.main.toolbox.functions;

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
import app.calc.sync.FuelCostEditorActionListener;
import app.calc.sync.FuelCostAdsFetcher;

import holders.FuelCostBinding;

import util.AppUtils;

public class FuelCostActivity extends BaseActivity implements TextWatcher {
    /**
     * Set by initViews; the lifecycle and watcher methods dereference it without null checks, so
     * it must be filled before onCreate's own lines run.
     */
    public FuelCostBinding binding;
    /**
     * Overwritten on each parse attempt; if a later field fails to parse, distance or fuel may
     * already hold the new input while the outputs stay old.
     */
    public double distance,
            fuel;
    @Override
    public final void initViews() {
        View root = getLayoutInflater().inflate(2131492901, null, false);
        // Always holds the ID currently being looked up, so the exception below names the first
        // missing view.
        int id = 2131296260;
        // Bind each required child, stopping at the first one that is missing
        lookup:
        {
            MaterialCardView layoutMileage = root.findViewById(2131296260);
            if (layoutMileage == null) break lookup;
            id = 2131296263;
            MaterialCardView layoutFuel = root.findViewById(2131296263);
            if (layoutFuel == null) break lookup;
            id = 2131296368;
            TextView tvMileageTotal = root.findViewById(2131296368);
            if (tvMileageTotal == null) break lookup;
            id = 2131296521;
            // Some children are only checked for presence and are not kept in the binding.
            if ((RadioButton) root.findViewById(2131296521) == null) break lookup;
            id = 2131296558;
            TextView tvFuelTotal = root.findViewById(2131296558);
            if (tvFuelTotal == null) break lookup;
            id = 2131296601;
            TextInputEditText etDistance = root.findViewById(2131296601);
            if (etDistance == null) break lookup;
            id = 2131296695;
            TextInputEditText etFuel = root.findViewById(2131296695);
            if (etFuel == null) break lookup;
            id = 2131296696;
            TextInputEditText etMileage = root.findViewById(2131296696);
            if (etMileage == null) break lookup;
            id = 2131296701;
            if ((RadioGroup) root.findViewById(2131296701) == null) break lookup;
            id = 2131296724;
            if ((TextInputLayout) root.findViewById(2131296724) == null) break lookup;
            id = 2131296725;
            if ((TextInputLayout) root.findViewById(2131296725) == null) break lookup;
            id = 2131296756;
            View included = root.findViewById(2131296756);
            if (included == null) break lookup;
            id = 2131296819;
            if ((MaterialCardView) root.findViewById(2131296819) == null) break lookup;
            id = 2131296822;
            if ((MaterialCardView) root.findViewById(2131296822) == null) break lookup;
            id = 2131296823;
            if ((MaterialCardView) root.findViewById(2131296823) == null) break lookup;
            // This cast throws ClassCastException if the layout's root is not a LinearLayout.
            LinearLayout layout = (LinearLayout) root;
            id = 2131296961;
            if ((RadioButton) root.findViewById(2131296961) == null) break lookup;
            id = 2131297127;
            if ((TextView) root.findViewById(2131297127) == null) break lookup;
            id = 2131297129;
            if ((TextView) root.findViewById(2131297129) == null) break lookup;
            id = 2131297214;
            if ((TextInputLayout) root.findViewById(2131297214) == null) break lookup;
            // Reached only when every lookup succeeded; the binding keeps the seven views the
            // other methods use.
            FuelCostBinding holder = new FuelCostBinding();
            holder.layoutMileage = layoutMileage;
            holder.layoutFuel = layoutFuel;
            holder.tvMileageTotal = tvMileageTotal;
            holder.tvFuelTotal = tvFuelTotal;
            holder.etDistance = etDistance;
            holder.etFuel = etFuel;
            holder.etMileage = etMileage;
            binding = holder;
            setContentView(layout);
            return;
        }
        // getResourceName turns the failing ID into its resource name for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must already be set once super.onCreate returns, since these lines dereference
        // it at once.
        binding.layoutMileage.setCardBackgroundColor(AppUtils.getColorAttr(this,6));
        binding.layoutFuel.setCardBackgroundColor(AppUtils.getColorAttr(this,6));
        ((TextInputEditText) binding.etDistance).setOnEditorActionListener(new FuelCostEditorActionListener(this,0));
        ((TextInputEditText) binding.etFuel).setOnEditorActionListener(new FuelCostEditorActionListener(this,1));
        ((TextInputEditText) binding.etMileage).setOnEditorActionListener(new FuelCostEditorActionListener(this,2));
        ((TextInputEditText) binding.etDistance).addTextChangedListener(this);
        ((TextInputEditText) binding.etFuel).addTextChangedListener(this);
        ((TextInputEditText) binding.etMileage).addTextChangedListener(this);
        FuelCostAdsFetcher adsFetcher=new FuelCostAdsFetcher(this);
        adsFetcher.start();
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // One watcher serves all three fields, so s is ignored and every field is reread; if any
        // field is empty, both outputs keep their previous text.
        if (!TextUtils.isEmpty(((TextInputEditText) binding.etDistance).getText()) && !TextUtils.isEmpty(((TextInputEditText) binding.etFuel).getText())&& !TextUtils.isEmpty(((TextInputEditText) binding.etMileage).getText())){
            double mileage;
            // Text that is not a number, such as a lone '.', makes parseDouble throw; the error is
            // logged and both outputs are left unchanged.
            try {
                distance = Double.parseDouble(((TextInputEditText) binding.etDistance).getText().toString());
                fuel = Double.parseDouble(((TextInputEditText) binding.etFuel).getText().toString());
                mileage = Double.parseDouble(((TextInputEditText) binding.etMileage).getText().toString());
            } catch (Exception e) {
                Log.e("TAG", "afterTextChanged: " + e.getMessage());
                return;
            }
            try {
                // Example: distance 300 and fuel 20 give 15.0 for the mileage output, and a third
                // field of 4 gives 4 × 15.0 = 60.0 for the fuel output. Double division does not
                // throw, so fuel 0 shows Infinity, or NaN when distance is also 0.
                double calculation = distance / fuel;
                ((TextView) binding.tvFuelTotal).setText(String.valueOf(mileage * calculation));
                ((TextView) binding.tvMileageTotal).setText(String.valueOf(calculation));
            } catch (Exception ignored) {

            }
        }

    }


    @Override
    public final void onDestroy() {
        // Removes this watcher from all three inputs after the superclass teardown.
        super.onDestroy();
        ((TextInputEditText) binding.etDistance).removeTextChangedListener(this);
        ((TextInputEditText) binding.etFuel).removeTextChangedListener(this);
        ((TextInputEditText) binding.etMileage).removeTextChangedListener(this);
    }
}
