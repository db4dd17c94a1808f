/*
 * Works out a tip live from three text fields. Every edit to the bill, people or tip-percent field
 * fires afterTextChanged, which reruns calculate() and rewrites all three result views from
 * scratch. initViews looks the views up once into a Binding. onCreate attaches listeners to those
 * views after super.onCreate, so the binding must already be filled by then. An empty or
 * unreadable bill or tip blanks every result, so no stale numbers stay on screen.
 */
package com.calvelix.calc.main.toolbox.functions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.calvelix.calc.R;
import com.google.android.material.textfield.TextInputEditText;

import app.calc.sync.BaseActivity;
import app.calc.sync.TipsDataFetchThread;
import app.calc.sync.TipsEditorActionListener;

/**
 * Tip calculator: tip = bill × tip% ÷ 100, total = bill + tip, and each person's share = total ÷
 * people (one person when the field is empty). Recomputed on every edit of the three fields.
 */
public class TipsActivity extends BaseActivity implements TextWatcher {

    /** The screen's views. */
    public static final class Binding {
        public TextInputEditText billInput;
        public TextInputEditText peopleInput;
        public TextInputEditText tipInput;
        public TextView tipAmount;
        public TextView total;
        public TextView perPerson;
    }

    /**
     * Null until initViews runs; every later method reaches the views only through it.
     */
    public Binding binding;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_tips);
        setTitle(R.string.title_tips);
        Binding views = new Binding();
        views.billInput = findViewById(R.id.bill_input);
        views.peopleInput = findViewById(R.id.people_input);
        views.tipInput = findViewById(R.id.tip_input);
        views.tipAmount = findViewById(R.id.tip_amount);
        views.total = findViewById(R.id.tip_total);
        views.perPerson = findViewById(R.id.tip_per_person);
        binding = views;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.billInput.setOnEditorActionListener(new TipsEditorActionListener(this, 0));
        binding.peopleInput.setOnEditorActionListener(new TipsEditorActionListener(this, 1));
        binding.tipInput.setOnEditorActionListener(new TipsEditorActionListener(this, 2));
        // The activity itself watches all three fields, so an edit to any one of them recomputes
        // every result.
        binding.billInput.addTextChangedListener(this);
        binding.peopleInput.addTextChangedListener(this);
        binding.tipInput.addTextChangedListener(this);
        new TipsDataFetchThread(this).start();
    }

    /**
     * Reads all three fields on each call. For example, bill 80, tip 15 and people 3 give a tip of
     * 80 × 15 ÷ 100 = 12.00, a total of 92.00, and 92 ÷ 3 = 30.67 each after rounding to two
     * places.
     */
    public void calculate() {
        String bill = binding.billInput.getText().toString().trim();
        String people = binding.peopleInput.getText().toString().trim();
        String tip = binding.tipInput.getText().toString().trim();
        try {
            if (bill.isEmpty() || tip.isEmpty()) throw new NumberFormatException("empty");
            double billValue = Double.parseDouble(bill);
            double tipValue = billValue * Double.parseDouble(tip) / 100;
            double totalValue = billValue + tipValue;
            // Tip and total are written before people is parsed. A people value that is not a
            // whole number, such as "2.5", throws into the catch below, which blanks them again.
            binding.tipAmount.setText(String.format("%.2f", tipValue));
            binding.total.setText(String.format("%.2f", totalValue));
            int count = people.isEmpty() ? 1 : Integer.parseInt(people);
            // A head count of zero or less shows the error text instead of dividing, and the tip
            // and total stay shown.
            if (count < 1) {
                binding.perPerson.setText(R.string.tips_people_error);
            } else {
                binding.perPerson.setText(String.format("%.2f", totalValue / count));
            }
        } catch (NumberFormatException e) {
            // An empty or unreadable field leaves nothing to show.
            binding.tipAmount.setText("");
            binding.total.setText("");
            binding.perPerson.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        calculate();
    }
}
