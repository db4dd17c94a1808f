/*
 * Computes the gain from an initial to a final value between two dates: the difference, the simple
 * percentage and the rate annualized by compounding. Both inputs and both date buttons share this
 * fragment's TextWatcher, so any change runs calculate. A date button opens its MaterialDatePicker
 * through DatePickerClickListener. The chosen day comes back through DateSelectionListener, which
 * sets startDate or endDate and then the button text, firing the watcher.
 */
package app.ui;

import android.icu.text.DateFormat;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.currency.EditorActionHandler;

import app.toolbox.ToolboxClickListener;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import format.ResultFormatter;

public class ReturnRateFragment extends Fragment implements TextWatcher {
    public TextInputEditText initialInput;
    public TextInputEditText finalInput;
    public TextView differenceView;
    public TextView simpleRateView;
    public TextView annualRateView;
    public Button startDateButton;
    public Button endDateButton;
    /**
     * Both dates start as the moment the fragment is made, milliseconds apart, so calculate
     * returns early until a picked day moves them at least a day apart.
     */
    public Date startDate = new Date();
    public Date endDate = new Date();
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131492959, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.initialInput = (TextInputEditText) view.findViewById(2131296769);
        TextInputEditText textInputEditText = (TextInputEditText) view.findViewById(2131297033);
        this.finalInput = textInputEditText;
        textInputEditText.setOnEditorActionListener(new EditorActionHandler(this, 4));
        this.initialInput.addTextChangedListener(this);
        this.finalInput.addTextChangedListener(this);
        Calendar instance = Calendar.getInstance();
        MaterialDatePicker.Builder<Long> b = MaterialDatePicker.Builder.datePicker();
        b.setTitleText("");
        b.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        b.setNegativeButtonText(android.R.string.cancel);
        // Both pickers open on the current moment; their selection is a Long of epoch
        // milliseconds.
        b.setSelection(instance.getTimeInMillis());
        final MaterialDatePicker<Long> start = b.build();
        start.addOnPositiveButtonClickListener(new DateSelectionListener(0, this));

        MaterialDatePicker.Builder<Long> b2 = MaterialDatePicker.Builder.datePicker();
        b2.setTitleText("");
        b2.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
        b2.setNegativeButtonText(android.R.string.cancel);
        b2.setSelection(instance.getTimeInMillis());
        final MaterialDatePicker<Long> end = b2.build();
        end.addOnPositiveButtonClickListener(new DateSelectionListener(1, this));

        this.startDateButton = (Button) view.findViewById(2131296464);
        this.endDateButton = (Button) view.findViewById(2131296452);
        // Watching the buttons is what makes a picked date recompute, since the picker listener
        // changes only the date fields and the button text.
        this.startDateButton.addTextChangedListener(this);
        this.endDateButton.addTextChangedListener(this);
        this.startDateButton.setOnClickListener(new DatePickerClickListener(this,start, 0));
        this.endDateButton.setOnClickListener(new DatePickerClickListener(this,end, 1));
        // Style 3 is DateFormat.SHORT. These calls fire the watchers while the inputs are still
        // empty, so calculate throws on parsing and afterTextChanged drops the exception.
        this.startDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(this.startDate));
        this.endDateButton.setText(DateFormat.getDateInstance(3, Locale.getDefault()).format(this.endDate));
        this.differenceView = (TextView) view.findViewById(2131296975);
        this.simpleRateView = (TextView) view.findViewById(2131296974);
        this.annualRateView = (TextView) view.findViewById(2131297000);
        view.findViewById(2131296758).setOnClickListener(new ToolboxClickListener(1, this, view));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes every watcher added in onViewCreated: the two inputs and the two date buttons.
        this.initialInput.removeTextChangedListener(this);
        this.finalInput.removeTextChangedListener(this);
        this.startDateButton.removeTextChangedListener(this);
        this.endDateButton.removeTextChangedListener(this);
    }

    public final void calculate() {
        // Empty or non-numeric text throws NumberFormatException here, before any view is touched;
        // afterTextChanged swallows it.
        double initialValue = Double.parseDouble(Objects.requireNonNull(this.initialInput.getText()).toString());
        double finalValue = Double.parseDouble(Objects.requireNonNull(this.finalInput.getText()).toString());
        // Dates less than a day apart (equal ones too) span no whole day to annualize over, so they
        // return early and leave the result views unchanged.
        if (TimeUnit.MILLISECONDS.toDays(Math.abs(this.endDate.getTime() - this.startDate.getTime())) == 0) {
            return;
        }
        // Ordering the dates keeps the day count positive, whichever date was picked first.
        Date earlier = this.startDate.after(this.endDate) ? this.endDate : this.startDate;
        Date later = this.startDate.after(this.endDate) ? this.startDate : this.endDate;
        try {
            // toDays truncates, so 36 hours counts as 1 day.
            long days = TimeUnit.MILLISECONDS.toDays(later.getTime() - earlier.getTime());
            double difference = finalValue - initialValue;
            // Example: 100 growing to 110 over 730 days gives 1.1^(365/730) − 1 ≈ 0.0488, shown as
            // 4.88%, while the simple rate is 10/100, shown as 10.00%.
            double annualRate = (Math.pow(finalValue / initialValue, 365.0d / days) - 1.0d) * 100.0d;
            this.differenceView.setText(getString(2131886518) + " " + ResultFormatter.format(String.valueOf(difference)));
            // With initialValue 0, the double division gives Infinity or NaN rather than throwing,
            // and that is what gets printed.
            this.simpleRateView.setText(getString(2131886519) + " " + String.format(Locale.getDefault(), "%.2f%%", Double.valueOf((difference / initialValue) * 100.0d)));
            // %.2f follows the device locale, so the decimal separator may be a comma, as in
            // 4,88%.
            this.annualRateView.setText(getString(2131886135) + " " + String.format(Locale.getDefault(), "%.2f%%", Double.valueOf(annualRate)));
        } catch (Exception unused) {
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        try {
            // Every text change lands here; exceptions are dropped, so the last shown results
            // stay.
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
