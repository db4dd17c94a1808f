/*
 * Converts an amount between two units of one category with exact decimal arithmetic. The amount
 * is multiplied by the source unit's factor to reach the base unit, then divided by the target
 * unit's factor. Choosing a category resets both units to that category's first two. Tapping a
 * unit label opens a picker for it. Edits to the amount or to either unit label all rerun
 * convert(). The two static tables are parallel, so a unit's name and its factor must sit at the
 * same index in the same row.
 */
package com.calvelix.calc.main.toolbox.functions.converter;

import android.icu.math.BigDecimal;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvelix.calc.R;

import app.calc.sync.BaseActivity;
import dialog.UnitDialog;
import format.ResultFormatter;
import ui.unit.AmountEntry;
import ui.unit.FetchAllDataThread;

/**
 * Unit converter: a value in the first unit shown in the second, through each unit's textbook
 * factor to the category's base unit (metre, kilogram, litre, square metre). Tapping a unit opens
 * UnitDialog.
 */
public class UnitActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /** Unit names by category, in the order of R.array.unit_categories. */
    public static final String[][] UNIT_NAMES = {
            {"Metre", "Kilometre", "Centimetre", "Millimetre", "Mile", "Yard", "Foot", "Inch", "Nautical mile"},
            {"Kilogram", "Gram", "Milligram", "Tonne", "Pound", "Ounce", "Stone"},
            {"Litre", "Millilitre", "Cubic metre", "US gallon", "US quart", "US pint", "US cup", "US fluid ounce", "Imperial gallon"},
            {"Square metre", "Square kilometre", "Square centimetre", "Hectare", "Acre", "Square foot", "Square inch", "Square mile"},
    };
    /** How many base units one of each unit is, matching UNIT_NAMES. */
    public static final String[][] UNIT_FACTORS = {
            {"1", "1000", "0.01", "0.001", "1609.344", "0.9144", "0.3048", "0.0254", "1852"},
            {"1", "0.001", "0.000001", "1000", "0.45359237", "0.028349523125", "6.35029318"},
            {"1", "0.001", "1000", "3.785411784", "0.946352946", "0.473176473", "0.2365882365", "0.0295735295625", "4.54609"},
            {"1", "1000000", "0.0001", "10000", "4046.8564224", "0.09290304", "0.00064516", "2589988.110336"},
    };

    public int category;
    /**
     * These hold names exactly as they appear in UNIT_NAMES. factor() matches them exactly, so any
     * other string, even one differing only in case, throws IllegalArgumentException.
     */
    public String firstUnit;
    public String secondUnit;
    public TextView firstUnitView;
    public TextView secondUnitView;
    public EditText amountInput;
    public TextView resultView;
    public Spinner categorySpinner;

    /** amount in unit from, expressed in unit to (12 decimals, half up). */
    public static AmountEntry convert(int category, BigDecimal amount, String from, String to) {
        AmountEntry entry = new AmountEntry();
        // Factors are built from strings so they stay exact, and the division is rounded to 12
        // places. For example, 5 Mile to Kilometre is 5 × 1609.344 ÷ 1000 = 8.046720000000, and 1
        // Inch to Mile is 0.0254 ÷ 1609.344 = 0.000015782828.
        entry.amount = amount.multiply(factor(category, from)).divide(factor(category, to), 12, BigDecimal.ROUND_HALF_UP);
        entry.label = to;
        return entry;
    }

    public static BigDecimal factor(int category, String unit) {
        String[] names = UNIT_NAMES[category];
        // Searches the category's names in order; the index found picks the factor at the same
        // position.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(unit)) return new BigDecimal(UNIT_FACTORS[category][i]);
        }
        throw new IllegalArgumentException("Unknown unit " + unit);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_unit);
        setTitle(R.string.tool_title_unit);
        categorySpinner = findViewById(R.id.category_spinner);
        amountInput = findViewById(R.id.unit_amount_input);
        resultView = findViewById(R.id.unit_result);
        firstUnitView = findViewById(R.id.first_unit);
        secondUnitView = findViewById(R.id.second_unit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<CharSequence> categories = ArrayAdapter.createFromResource(this, R.array.unit_categories, android.R.layout.simple_spinner_item);
        categories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categories);
        // Called before the watchers are attached below, so filling the unit labels here does not
        // run a conversion.
        showCategory(0);
        // If the spinner reports position 0, onItemSelected ignores it because category is already
        // 0.
        categorySpinner.setOnItemSelectedListener(this);
        amountInput.addTextChangedListener(this);
        // The unit labels are watched too, so any change to a label's text recomputes the result.
        firstUnitView.addTextChangedListener(this);
        secondUnitView.addTextChangedListener(this);
        firstUnitView.setOnClickListener(this);
        secondUnitView.setOnClickListener(this);
        new FetchAllDataThread(this).start();
    }

    /** Starts a category with its first two units. */
    public void showCategory(int index) {
        // All three fields are set before either label. Each setText fires afterTextChanged, and
        // convert() must then see a category and unit names that agree.
        category = index;
        firstUnit = UNIT_NAMES[index][0];
        secondUnit = UNIT_NAMES[index][1];
        firstUnitView.setText(firstUnit);
        secondUnitView.setText(secondUnit);
    }

    public void convert() {
        String text = amountInput.getText().toString().trim();
        try {
            AmountEntry entry = convert(category, new BigDecimal(text), firstUnit, secondUnit);
            // toBigDecimal turns the ICU result into a java.math.BigDecimal, so toPlainString
            // gives ResultFormatter digits without exponent notation.
            resultView.setText(ResultFormatter.format(entry.amount.toBigDecimal().toPlainString()));
        } catch (NumberFormatException e) {
            // An empty field, or a lone "." or "-", has no value to convert.
            resultView.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // The second argument is true for the first unit label and false for the second; the
        // dialog gets only the current category's names.
        new UnitDialog(this, view == firstUnitView, UNIT_NAMES[category]).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking the current category again keeps the chosen units instead of resetting them to
        // the first two.
        if (position != category) showCategory(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        convert();
    }
}
