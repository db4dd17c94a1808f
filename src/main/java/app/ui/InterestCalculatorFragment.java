package app.ui;

import databinding.PercentageBinding;

import P3.v0_2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;

import app.currency.EditorActionHandler;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Objects;

import m3.m1_2;

import o0.q_2;

public class InterestCalculatorFragment extends q_2 implements TextWatcher {
    public PercentageBinding binding;
    public TextInputEditText principalInput, rateInput, yearsInput;
    public int compoundMode;

    @Override // o0.q_2
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(2131492950, viewGroup, false);
        // missingId tracks the lookup in progress, so the exception names the first view that is
        // absent.
        int missingId = 2131296623;
        TextInputEditText textInputEditText = (TextInputEditText) v0_2.q(inflate, 2131296623);
        if (textInputEditText != null) {
            missingId = 2131296624;
            TextInputEditText textInputEditText2 = (TextInputEditText) v0_2.q(inflate, 2131296624);
            if (textInputEditText2 != null) {
                missingId = 2131296625;
                TextInputEditText textInputEditText3 = (TextInputEditText) v0_2.q(inflate, 2131296625);
                if (textInputEditText3 != null) {
                    missingId = 2131296963;
                    PieChart pieChart = (PieChart) v0_2.q(inflate, 2131296963);
                    if (pieChart != null) {
                        missingId = 2131297058;
                        Spinner spinner = (Spinner) v0_2.q(inflate, 2131297058);
                        if (spinner != null) {
                            ScrollView scrollView = (ScrollView) inflate;
                            this.binding = new PercentageBinding(scrollView, textInputEditText, textInputEditText2, textInputEditText3, pieChart, spinner, 3);
                            return scrollView;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // o0.q_2
    public final void K(View view) {
        PercentageBinding binding = this.binding;
        this.principalInput = (TextInputEditText) binding.principalInput;
        this.rateInput = (TextInputEditText) binding.rateInput;
        this.yearsInput = (TextInputEditText) binding.yearsInput;
        this.yearsInput.setOnEditorActionListener(new EditorActionHandler(this, 3));
        // All three inputs share this watcher, so an edit to any of them recalculates.
        this.yearsInput.addTextChangedListener(this);
        this.principalInput.addTextChangedListener(this);
        this.rateInput.addTextChangedListener(this);
        Spinner spinner = (Spinner) this.binding.spinner;
        // Entry order fixes compoundMode: index 0 is 12 periods a year, 1 is 4, 2 is 2, 3 is 1,
        // and 4 is simple interest.
        ArrayAdapter arrayAdapter = new ArrayAdapter(O(), android.R.layout.simple_spinner_item, new String[]{r(2131886412), r(2131886524), r(2131886264), r(2131886617), r(2131886233)});
        arrayAdapter.setDropDownViewResource(2131493080);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new SpinnerItemListener(this, 0));
    }

    @Override // o0.q_2
    public final void C() {
        this.H_3 = true;
        // Unregisters the watchers added in K.
        this.principalInput.removeTextChangedListener(this);
        this.rateInput.removeTextChangedListener(this);
        this.yearsInput.removeTextChangedListener(this);
    }

    public final void calculate() {
        int periodsPerYear;
        // Empty or non-numeric text throws NumberFormatException. The third field goes through
        // parseInt, so a decimal there throws too. Callers catch this and leave the chart as it
        // was.
        double parseDouble = Double.parseDouble(Objects.requireNonNull(this.principalInput.getText()).toString());
        double parseDouble2 = Double.parseDouble(Objects.requireNonNull(this.rateInput.getText()).toString());
        int parseInt = Integer.parseInt(Objects.requireNonNull(this.yearsInput.getText()).toString());
        int mode = this.compoundMode;
        double d = 0.0d;
        // Compounding periods per year for the selected mode; mode 4 is simple interest
        if (mode == 0) {
            periodsPerYear = 12;
        } else if (mode == 1) {
            periodsPerYear = 4;
        } else if (mode != 2) {
            // Mode 3 gives one period a year. Mode 4 gives 0, which the simple-interest branch
            // never uses.
            periodsPerYear = mode != 3 ? mode != 4 ? 0 : 0 : 1;
        } else {
            periodsPerYear = 2;
        }
        if (mode == 4) {
            // Simple interest here is the rate applied once to the principal, and the third input
            // is not used, e.g. 1000 at 5% gives 50.
            d = (parseDouble2 / 100.0d) * parseDouble;
        } else {
            // The third input is divided by 12, so it counts months. Example: 1000 at 12% monthly
            // for 12 gives 1000 × 1.01^12 − 1000 ≈ 126.83.
            d = (Math.pow((parseDouble2 / 100.0d) / periodsPerYear + 1.0d, (parseInt / 12.0d) * periodsPerYear) * parseDouble) - parseDouble;
        }
        double total = parseDouble + d;
        // The chart takes floats, obtained here from the string form of each double.
        float parseFloat = Float.parseFloat(String.valueOf(d));
        float parseFloat2 = Float.parseFloat(String.valueOf(parseDouble));
        ArrayList arrayList = new ArrayList();
        arrayList.add(new z1.e_2(r(2131886596), parseFloat));
        arrayList.add(new z1.e_2(r(2131886516), parseFloat2));
        z1.d_2 pieDataSet = new z1.d_2(arrayList);
        pieDataSet.c(F1.a_2.a);
        z1.a_2 pieData = new z1.c_2(pieDataSet);
        pieData.c();
        pieData.b(new LabelFormatter(0));
        PieChart pieChart = (PieChart) this.binding.chart;
        // 0 is View.VISIBLE.
        pieChart.setVisibility(0);
        pieChart.setData(pieData);
        pieChart.setCenterText(r(2131886548) + " " + m1_2.G(String.valueOf(total)));
        pieChart.setCenterTextSize(22.0f);
        pieChart.getDescription().a = false;
        pieChart.getLegend().a = false;
        pieChart.invalidate();
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        try {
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
