package app.ui;

import android.icu.text.DateFormat;
import android.icu.util.Calendar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.currency.EditorActionHandler;

import app.toolbox.ToolboxClickListener;

import com.google.android.material.datepicker.o_2;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import m3.m1_2;

import o0.q_2;

public class ReturnRateFragment extends q_2 implements TextWatcher {
    public TextInputEditText initialInput;
    public TextInputEditText finalInput;
    public TextView differenceView;
    public TextView simpleRateView;
    public TextView annualRateView;
    public Button startDateButton;
    public Button endDateButton;
    /**
     * Both dates start at the time the fragment is created.
     */
    public Date startDate = new Date();
    public Date endDate = new Date();
    @Override // o0.q_2
    public final View B(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(2131492959, viewGroup, false);
    }

    @Override // o0.q_2
    public final void K(View view) {
        this.initialInput = (TextInputEditText) view.findViewById(2131296769);
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(2131297033);
        this.finalInput = textInputEditText;
        textInputEditText.setOnEditorActionListener(new EditorActionHandler(this, 4));
        this.initialInput.addTextChangedListener(this);
        this.finalInput.addTextChangedListener(this);
        Calendar instance = Calendar.getInstance();
        b1.f_2 b = b1.f_2.b();
        b.e = "";
        b.a_3 = 0;
        b.b = android.R.string.cancel;
        // Both pickers open at the current time.
        b.f = instance.getTimeInMillis();
        final o_2 start = b.a();
        start.p0.add(new DateSelectionListener(0, this));

        b1.f_2 b2 = b1.f_2.b();
        b2.e = "";
        b2.a_3 = 0;
        b2.b = android.R.string.cancel;
        b2.f = instance.getTimeInMillis();
        final o_2 end = b2.a();
        end.p0.add(new DateSelectionListener(1, this));

        this.startDateButton = (Button) view.findViewById(2131296464);
        this.endDateButton = (Button) view.findViewById(2131296452);
        // The date buttons also carry the text watcher, so showing a picked date on them triggers
        // a recalculation.
        this.startDateButton.addTextChangedListener(this);
        this.endDateButton.addTextChangedListener(this);
        this.startDateButton.setOnClickListener(new DatePickerClickListener(this,start, 0));
        this.endDateButton.setOnClickListener(new DatePickerClickListener(this,end, 1));
        this.startDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(this.startDate));
        this.endDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(this.endDate));
        this.differenceView = (TextView) view.findViewById(2131296975);
        this.simpleRateView = (TextView) view.findViewById(2131296974);
        this.annualRateView = (TextView) view.findViewById(2131297000);
        view.findViewById(2131296758).setOnClickListener(new ToolboxClickListener(1, this, view));
    }

    @Override // o0.q_2
    public final void C() {
        this.H_3 = true;
        this.initialInput.removeTextChangedListener(this);
        this.finalInput.removeTextChangedListener(this);
        this.startDateButton.removeTextChangedListener(this);
        this.endDateButton.removeTextChangedListener(this);
    }

    public final void calculate() {
        // Empty or non-numeric inputs throw here, outside the try below, and afterTextChanged
        // catches the exception.
        double parseDouble = Double.parseDouble(Objects.requireNonNull(this.initialInput.getText()).toString());
        double parseDouble2 = Double.parseDouble(Objects.requireNonNull(this.finalInput.getText()).toString());
        // Equal dates return early and leave the result views unchanged.
        if (this.startDate.compareTo(this.endDate) == 0) {
            return;
        }
        // The earlier date always starts the span, so picking the dates in either order gives the
        // same result.
        Date date = this.startDate.after(this.endDate) ? this.endDate : this.startDate;
        Date date2 = this.startDate.after(this.endDate) ? this.startDate : this.endDate;
        try {
            // toDays truncates, e.g. 36 hours counts as 1 day.
            long days = TimeUnit.MILLISECONDS.toDays(date2.getTime() - date.getTime());
            double d = parseDouble2 - parseDouble;
            // The growth ratio is annualized over the day count. Example: 100 to 110 over 182 days
            // gives 1.1^(365/182) − 1 ≈ 21.06%.
            double pow = (Math.pow(parseDouble2 / parseDouble, 365.0d / days) - 1.0d) * 100.0d;
            this.differenceView.setText(r(2131886518) + " " + m1_2.G(String.valueOf(d)));
            // The simple rate is the change divided by the initial value, e.g. 100 to 110 gives
            // 10.00%.
            this.simpleRateView.setText(r(2131886519) + " " + String.format(Locale.getDefault(), "%.2f%%", Double.valueOf((d / parseDouble) * 100.0d)));
            this.annualRateView.setText(r(2131886135) + " " + String.format(Locale.getDefault(), "%.2f%%", Double.valueOf(pow)));
        } catch (Exception unused) {
        }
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
