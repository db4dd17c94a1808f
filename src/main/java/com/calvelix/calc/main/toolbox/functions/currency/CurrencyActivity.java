/*
 * Converts an amount between two currencies using a map of rates per euro. RatesViewModel fetches
 * the map and its LiveData hands it to onChanged, which stores it and reruns updateConversion.
 * Both spinners list the codes from currencies in list order. Saved positions are restored by
 * index before the listeners are attached. updateConversion reads the selected codes, looks each
 * one up in the map, and writes the result, a no-rates message, or nothing.
 */
package com.calvelix.calc.main.toolbox.functions.currency;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.calvelix.calc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.AdsRepository;
import app.calc.sync.BaseActivity;
import app.currency.CurrencyItem;
import app.currency.CurrencySpinnerListener;
import app.currency.DataFetchThread;
import app.currency.EditorActionHandler;
import app.currency.RatesViewModel;
import app.overlay.CalculatorTextWatcher;

/**
 * Currency converter: amount × rate(to) ÷ rate(from), with the euro reference rates (1 EUR = rate)
 * that RatesViewModel fetches from the rates_url setting under the app's server. The spinners hold
 * the currency codes; the chosen positions are kept under "from" and "to".
 */
public class CurrencyActivity extends BaseActivity implements Observer<HashMap> {
    /**
     * List order fixes the spinner positions, and the saved "from" and "to" preferences are
     * positions. Reordering or inserting entries therefore changes which currency a saved choice
     * means.
     */
    public static final List<CurrencyItem> currencies = Arrays.asList(
            new CurrencyItem(R.drawable.flag_eur, "EUR", "Euro", "Euro"),
            new CurrencyItem(R.drawable.flag_usd, "USD", "US Dollar", "US Dollar"),
            new CurrencyItem(R.drawable.flag_gbp, "GBP", "British Pound", "Pound sterling"),
            new CurrencyItem(R.drawable.flag_jpy, "JPY", "Japanese Yen", "日本円"),
            new CurrencyItem(R.drawable.flag_chf, "CHF", "Swiss Franc", "Schweizer Franken"),
            new CurrencyItem(R.drawable.flag_cad, "CAD", "Canadian Dollar", "Canadian Dollar"),
            new CurrencyItem(R.drawable.flag_aud, "AUD", "Australian Dollar", "Australian Dollar"),
            new CurrencyItem(R.drawable.flag_cny, "CNY", "Chinese Yuan", "人民币"),
            new CurrencyItem(R.drawable.flag_inr, "INR", "Indian Rupee", "भारतीय रुपया"),
            new CurrencyItem(R.drawable.flag_sek, "SEK", "Swedish Krona", "Svensk krona"));

    public Spinner fromSpinner;
    public Spinner toSpinner;
    public ImageView fromFlag;
    public ImageView toFlag;
    public TextView fromName;
    public TextView toName;
    public EditText amountInput;
    public TextView resultText;
    /** Set while the saved positions are put back, so they are not written again. */
    public boolean restoringSelection;
    /** Names in the currency's own language instead of English. */
    public boolean showLocalName;
    public RatesViewModel ratesViewModel;
    /** Units of each currency per euro; empty until the rates arrive. */
    public HashMap rates = new HashMap();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_currency);
        setTitle(R.string.tool_title_currency);
        fromSpinner = findViewById(R.id.from_spinner);
        toSpinner = findViewById(R.id.to_spinner);
        fromFlag = findViewById(R.id.from_flag);
        toFlag = findViewById(R.id.to_flag);
        fromName = findViewById(R.id.from_name);
        toName = findViewById(R.id.to_name);
        amountInput = findViewById(R.id.amount_input);
        resultText = findViewById(R.id.conversion_result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each spinner gets its own adapter over the same code list, so both show the same
        // currencies at the same positions.
        ArrayList<String> codes = new ArrayList<>();
        currencies.forEach(item -> codes.add(item.code));
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, codes);
        fromAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> toAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, codes);
        toAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(fromAdapter);
        toSpinner.setAdapter(toAdapter);
        restoringSelection = true;
        // Saved positions are capped at the last index, so a stored value beyond the list cannot
        // select past its end. The defaults pick USD as the source and EUR as the target.
        fromSpinner.setSelection(Math.min(preferences.getInt("from", 1), codes.size() - 1));
        toSpinner.setSelection(Math.min(preferences.getInt("to", 0), codes.size() - 1));
        restoringSelection = false;
        fromSpinner.setOnItemSelectedListener(new CurrencySpinnerListener(this, 0));
        toSpinner.setOnItemSelectedListener(new CurrencySpinnerListener(this, 1));
        amountInput.addTextChangedListener(new CalculatorTextWatcher(this, 6));
        amountInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
        // ViewModelProvider ties the view model to this activity, so it outlives configuration
        // changes such as rotation.
        ratesViewModel = new ViewModelProvider(this).get(RatesViewModel.class);
        // With this activity as lifecycle owner, onChanged is called only while the screen is at
        // least started, and observation ends when it is destroyed.
        ratesViewModel.dataSource.observe(this, this);
        ratesViewModel.fetchRates(AdsRepository.baseUrl + getString(R.string.rates_url));
        new DataFetchThread(this).start();
    }

    @Override
    public void onChanged(HashMap newRates) {
        // The whole map is replaced, not merged, and the result is refreshed at once.
        rates = newRates;
        updateConversion();
    }

    /** Shows the amount in the "to" currency, or nothing while the amount or a rate is missing. */
    public void updateConversion() {
        String amount = amountInput.getText().toString().trim();
        Object from = fromSpinner.getSelectedItem();
        Object to = toSpinner.getSelectedItem();
        // Keys are the selected code strings, so a currency missing from the map gives null here.
        Double fromRate = (Double) rates.get(from);
        Double toRate = (Double) rates.get(to);
        // An empty map counts as rates not yet loaded and shows a message instead of blanking the
        // result.
        if (rates.isEmpty()) {
            resultText.setText(R.string.currency_no_rates);
            return;
        }
        try {
            if (fromRate == null || toRate == null) throw new NumberFormatException("no rate");
            // Both rates are per euro, so dividing by the source rate reaches euros and
            // multiplying by the target rate goes on. For example, 100 USD to EUR with USD at 1.08
            // and EUR at 1.0 gives 100 × 1.0 ÷ 1.08 = 92.59 EUR.
            double value = Double.parseDouble(amount) * toRate / fromRate;
            resultText.setText(String.format("%.2f %s", value, to));
        } catch (NumberFormatException e) {
            // A missing rate, or an empty or unreadable amount, lands here and clears the result.
            resultText.setText("");
        }
    }
}
