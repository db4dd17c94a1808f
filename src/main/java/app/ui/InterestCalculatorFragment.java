/*
 * Calculates interest on a principal over whole years and shows the split between principal and
 * interest in a pie chart, with the total in its centre. The three inputs and the compounding
 * spinner all lead to calculate. Text changes arrive through this fragment's TextWatcher, and
 * spinner choices through SpinnerItemListener type 0, which first stores the position in
 * compoundMode. Incomplete input makes calculate throw, and each caller swallows that, so the
 * chart keeps its last result.
 */
package app.ui;

import databinding.FragmentInterestBinding;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.currency.EditorActionHandler;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;

import format.ResultFormatter;

public class InterestCalculatorFragment extends Fragment implements TextWatcher {
    public FragmentInterestBinding binding;
    public TextInputEditText principalInput, rateInput, yearsInput;
    public int compoundMode;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Binds views by hand: each required view is looked up in turn, and missingId holds the
        // one being checked so the exception names the first view not found.
        View inflate = layoutInflater.inflate(2131492950, viewGroup, false);
        int missingId = 2131296623;
        TextInputEditText textInputEditText = inflate.findViewById(2131296623);
        if (textInputEditText != null) {
            missingId = 2131296624;
            TextInputEditText textInputEditText2 = inflate.findViewById(2131296624);
            if (textInputEditText2 != null) {
                missingId = 2131296625;
                TextInputEditText textInputEditText3 = inflate.findViewById(2131296625);
                if (textInputEditText3 != null) {
                    missingId = 2131296963;
                    PieChart pieChart = inflate.findViewById(2131296963);
                    if (pieChart != null) {
                        missingId = 2131297058;
                        Spinner spinner = inflate.findViewById(2131297058);
                        if (spinner != null) {
                            // The layout's root must be a ScrollView; it becomes both the
                            // binding's root and the fragment's view.
                            ScrollView scrollView = (ScrollView) inflate;
                            this.binding = new FragmentInterestBinding(scrollView, textInputEditText, textInputEditText2, textInputEditText3, pieChart, spinner);
                            return scrollView;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentInterestBinding binding = this.binding;
        this.principalInput = (TextInputEditText) binding.principalInput;
        this.rateInput = (TextInputEditText) binding.rateInput;
        this.yearsInput = (TextInputEditText) binding.yearsInput;
        this.yearsInput.setOnEditorActionListener(new EditorActionHandler(this, 3));
        // The fragment watches all three inputs, so each keystroke recomputes.
        this.yearsInput.addTextChangedListener(this);
        this.principalInput.addTextChangedListener(this);
        this.rateInput.addTextChangedListener(this);
        Spinner spinner = (Spinner) this.binding.spinner;
        // The five entries are in compoundMode order: positions 0 to 4 select 12, 4, 2 and 1
        // periods a year, and then simple interest in calculate.
        ArrayAdapter arrayAdapter = new ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, new String[]{getString(2131886412), getString(2131886524), getString(2131886264), getString(2131886617), getString(2131886233)});
        arrayAdapter.setDropDownViewResource(2131493080);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Unregisters the watchers added in onViewCreated.
        this.principalInput.removeTextChangedListener(this);
        this.rateInput.removeTextChangedListener(this);
        this.yearsInput.removeTextChangedListener(this);
    }

    public final void calculate() {
        int periodsPerYear;
        double principal = Double.parseDouble(Objects.requireNonNull(this.principalInput.getText()).toString());
        double rate = Double.parseDouble(Objects.requireNonNull(this.rateInput.getText()).toString());
        // Years go through Integer.parseInt, so a fractional term such as 1.5 throws and leaves
        // the chart as it was; an empty field throws the same way for any input.
        int years = Integer.parseInt(Objects.requireNonNull(this.yearsInput.getText()).toString());
        int mode = this.compoundMode;
        double interest = 0.0d;
        // Compounding periods per year for the selected mode; mode 4 is simple interest
        if (mode == 0) {
            periodsPerYear = 12;
        } else if (mode == 1) {
            periodsPerYear = 4;
        } else if (mode != 2) {
            // Mode 3 compounds once a year; mode 4 gets 0 here, but that value is never used
            // because mode 4 takes the simple branch below.
            periodsPerYear = mode != 3 ? mode != 4 ? 0 : 0 : 1;
        } else {
            periodsPerYear = 2;
        }
        if (mode == 4) {
            // Simple interest is the yearly rate on the principal times the term in years, e.g. 1000
            // at 5% for 2 years gives 100.
            interest = (rate / 100.0d) * principal * years;
        } else {
            // The third input counts years, as its label says. Example: 1000 at 12% monthly for 1
            // year gives 1000 × 1.01^12 − 1000 ≈ 126.83.
            interest = (Math.pow((rate / 100.0d) / periodsPerYear + 1.0d, years * periodsPerYear) * principal) - principal;
        }
        // In the quarterly case, 1000 at 8% for 2 years compounds 8 times at 2%: 1000 × 1.02^8 −
        // 1000 ≈ 171.66 interest, for a total of 1171.66 in the centre text.
        double total = principal + interest;
        // The chart takes floats, so each double goes through its string form into a float,
        // rounding to float precision.
        float interestSlice = Float.parseFloat(String.valueOf(interest));
        float principalSlice = Float.parseFloat(String.valueOf(principal));
        ArrayList arrayList = new ArrayList();
        // Interest is the first slice and principal the second; the data set's colours are
        // assigned in this order.
        arrayList.add(new PieEntry(interestSlice, getString(2131886596)));
        arrayList.add(new PieEntry(principalSlice, getString(2131886516)));
        PieDataSet pieDataSet = new PieDataSet(arrayList, "");
        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);
        PieData pieData = new PieData(pieDataSet);
        pieData.notifyDataChanged();
        // LabelFormatter type 0 passes each slice value through ResultFormatter, the same
        // formatting the centre total uses.
        pieData.setValueFormatter(new LabelFormatter(0));
        PieChart pieChart = (PieChart) this.binding.chart;
        // The chart is shown only from here, so it stays as the layout left it until one
        // calculation succeeds.
        pieChart.setVisibility(View.VISIBLE);
        pieChart.setData(pieData);
        pieChart.setCenterText(getString(2131886548) + " " + ResultFormatter.format(String.valueOf(total)));
        pieChart.setCenterTextSize(22.0f);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.invalidate();
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        try {
            // Any parse or chart error is dropped, so typing never crashes the fragment.
            calculate();
        } catch (Exception unused) {
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
