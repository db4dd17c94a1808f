/*
 * Keeps a number as text in the display, built by the digit, clear and delete keys through
 * onClick, and reads that text in the radix held in radix. convertRadix turns the text into
 * another radix through BigInteger, so numbers of any length convert without overflow. Spinner and
 * display changes go to listener classes that receive this activity. The radix field must match
 * the radix the display text was typed in, or convertRadix reads it wrongly.
 */
package com.calvelix.calc.main.toolbox.functions.programmer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvelix.calc.R;

import java.math.BigInteger;
import java.util.Locale;

import app.calc.sync.BaseActivity;
import app.overlay.CalculatorTextWatcher;
import app.ui.SpinnerItemListener;
import sheets.ProgrammerAdsThread;

/**
 * Programmer calculator: a whole number typed in the radix the spinner picks (hex, decimal, octal,
 * binary; only that radix's digit keys are enabled) and shown in all four.
 */
public class ProgrammerActivity extends BaseActivity implements View.OnClickListener {
    public Spinner radixSpinner;
    public TextView display;
    public TextView hexLabel;
    public TextView decimalLabel;
    public TextView octalLabel;
    public TextView binaryLabel;
    /** The radix the display is read in: 16, 10, 8 or 2. */
    public int radix = 16;
    public Button digit0Button, digit1Button, digit2Button, digit3Button, digit4Button, digit5Button,
            digit6Button, digit7Button, digit8Button, digit9Button, digitAButton, digitBButton,
            digitCButton, digitDButton, digitEButton, digitFButton;
    public Button clearButton;
    public Button deleteButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_programmer);
        setTitle(R.string.tool_title_programmer);
        radixSpinner = findViewById(R.id.radix_spinner);
        display = findViewById(R.id.programmer_display);
        hexLabel = findViewById(R.id.hex_value);
        decimalLabel = findViewById(R.id.dec_value);
        octalLabel = findViewById(R.id.oct_value);
        binaryLabel = findViewById(R.id.bin_value);
        digit0Button = findViewById(R.id.digit_0);
        digit1Button = findViewById(R.id.digit_1);
        digit2Button = findViewById(R.id.digit_2);
        digit3Button = findViewById(R.id.digit_3);
        digit4Button = findViewById(R.id.digit_4);
        digit5Button = findViewById(R.id.digit_5);
        digit6Button = findViewById(R.id.digit_6);
        digit7Button = findViewById(R.id.digit_7);
        digit8Button = findViewById(R.id.digit_8);
        digit9Button = findViewById(R.id.digit_9);
        digitAButton = findViewById(R.id.digit_a);
        digitBButton = findViewById(R.id.digit_b);
        digitCButton = findViewById(R.id.digit_c);
        digitDButton = findViewById(R.id.digit_d);
        digitEButton = findViewById(R.id.digit_e);
        digitFButton = findViewById(R.id.digit_f);
        clearButton = findViewById(R.id.clear_button);
        deleteButton = findViewById(R.id.delete_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayAdapter<CharSequence> radixes = ArrayAdapter.createFromResource(this, R.array.programmer_radixes, android.R.layout.simple_spinner_item);
        radixes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        radixSpinner.setAdapter(radixes);
        radixSpinner.setOnItemSelectedListener(new SpinnerItemListener(this, 1));
        display.addTextChangedListener(new CalculatorTextWatcher(this, 9));
        // The digit keys and the two editing keys share one click handler, which tells them apart
        // by identity.
        for (Button key : new Button[] {digit0Button, digit1Button, digit2Button, digit3Button, digit4Button,
                digit5Button, digit6Button, digit7Button, digit8Button, digit9Button, digitAButton, digitBButton,
                digitCButton, digitDButton, digitEButton, digitFButton, clearButton, deleteButton}) {
            key.setOnClickListener(this);
        }
        new ProgrammerAdsThread(this).start();
    }

    @Override
    public void onClick(View view) {
        String text = display.getText().toString();
        if (view == clearButton) {
            // Clear empties the display; the display's text watcher sees this like any other edit.
            display.setText("");
        } else if (view == deleteButton) {
            // Delete drops the last character and does nothing on an empty display.
            if (!text.isEmpty()) display.setText(text.substring(0, text.length() - 1));
        } else {
            // Any other key appends its own label, so each digit button's text must be exactly the
            // digit it types.
            display.setText(text + ((Button) view).getText());
        }
    }

    /** text, read in the current radix, written in toRadix (upper-case digits). */
    public String convertRadix(int toRadix, String text) {
        // BigInteger reads the text in radix and writes it in toRadix with lower-case letters,
        // which are upper-cased with Locale.ROOT so the result does not depend on the device
        // language. For example, "FF" in radix 16 gives "11111111" in base 2 and "377" in base 8.
        // Empty text, or a digit outside the current radix, throws NumberFormatException.
        return new BigInteger(text, radix).toString(toRadix).toUpperCase(Locale.ROOT);
    }
}
