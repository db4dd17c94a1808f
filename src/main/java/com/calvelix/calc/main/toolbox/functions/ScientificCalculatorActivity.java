/*
 * Runs the calculator keys through onClick. Every key except "=" is handed to CalculatorViewModel,
 * and the edited input is then evaluated live; "=" evaluates finally and sets showingResult, which
 * the next key passes to onKey before it is cleared. ScientificSelectionListener kinds 1 and 2
 * observe the view model's two outputs, and kind 0 takes history picks. showHistory posts those
 * picks to this activity's own fragment manager, where that listener waits.
 */
package com.calvelix.calc.main.toolbox.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.calvelix.calc.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.calc.CalculatorViewModel;
import app.calc.ExpressionEvaluator;
import app.calc.KeypadFragment;
import app.calc.LongClickListener;
import app.calc.sync.BaseActivity;
import app.calc.sync.ScientificDataFetchThread;
import app.calc.sync.ScientificSelectionListener;
import app.overlay.CalculatorTextWatcher;

/**
 * The keypad calculator on a screen of its own: the same keys, CalculatorViewModel and
 * ExpressionEvaluator as KeypadFragment, with degrees from the "mode" preference and final results
 * kept in the "history" preferences. A value picked from the history (the options menu) comes back
 * as a "select" result under "requestKey" and is appended.
 */
public class ScientificCalculatorActivity extends BaseActivity implements View.OnClickListener {
    public TextView inputText;
    public TextView resultView;
    public CalculatorViewModel viewModel;
    public SharedPreferences historyPrefs;
    /** True only after "=" ran a final evaluation; the next live evaluation clears it. */
    public boolean showingResult;
    public ColorStateList defaultTextColor;
    /** False while the function keys show their normal labels. */
    public boolean inverseMode;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_scientific);
        setTitle(R.string.title_scientific);
        inputText = findViewById(R.id.equation);
        resultView = findViewById(R.id.result);
        // Captured before the text watcher is attached, so it holds the layout's own colours.
        defaultTextColor = resultView.getTextColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider keeps the same CalculatorViewModel for this activity across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(CalculatorViewModel.class);
        historyPrefs = getSharedPreferences("history", Context.MODE_PRIVATE);
        resultView.addTextChangedListener(new CalculatorTextWatcher(this, 3));
        for (int id : KeypadFragment.buttonIds) {
            View button = findViewById(id);
            // Ids missing from this layout are skipped, so the layout need not hold every key
            // KeypadFragment lists.
            if (button == null) continue;
            // Haptic feedback follows the "vib" preference, off by default and read once here.
            button.setHapticFeedbackEnabled(preferences.getBoolean("vib", false));
            button.setOnClickListener(this);
        }
        findViewById(R.id.del).setOnLongClickListener(new LongClickListener(this, 1));
        // Registered with this activity as the lifecycle owner; showHistory below sends to the
        // same key on the same manager.
        getSupportFragmentManager().setFragmentResultListener("requestKey", this, new ScientificSelectionListener(this, 0));
        viewModel.primaryOutput.observe(this, new ScientificSelectionListener(this, 1));
        viewModel.secondaryOutput.observe(this, new ScientificSelectionListener(this, 2));
        new ScientificDataFetchThread(this).start();
    }

    @Override
    public void onClick(View view) {
        // Read on every press, so a change of angle unit applies to the next key.
        boolean degrees = preferences.getBoolean("mode", false);
        String equation = inputText.getText().toString();
        try {
            // With an empty input, "=" does not take this branch and falls through to the last
            // branch, viewModel.onKey.
            if (view.getId() == R.id.equal && !equation.isEmpty()) {
                showingResult = true;
                // The true flag makes this the final evaluation, while false below gives the live
                // preview.
                viewModel.evaluate(equation, new ExpressionEvaluator(degrees), preferences, historyPrefs, true, getString(R.string.msg_too_large), getString(R.string.msg_no_val));
            } else if (view.getId() == R.id.ans) {
                viewModel.onAnswer(equation);
            } else if (view.getId() == R.id.exp) {
                viewModel.onExp();
            } else if (view.getId() == R.id.n_rt) {
                viewModel.onNthRoot(equation, false, null, getString(R.string.label_n), getString(R.string.label_root));
            } else if (view.getId() == R.id.del) {
                viewModel.onDelete(equation);
            } else if (view.getId() == R.id.fact) {
                viewModel.onFactorial(equation);
            } else if (view.getId() == R.id.dot) {
                viewModel.onDot(equation);
            } else if (view.getId() == R.id.inv) {
                // Flips the six function labels; inverseMode starts false, so the first press
                // shows the inverse names.
                inverseMode = !inverseMode;
                ((Button) findViewById(R.id.sin)).setText(inverseMode ? "sin⁻¹" : "sin");
                ((Button) findViewById(R.id.cos)).setText(inverseMode ? "cos⁻¹" : "cos");
                ((Button) findViewById(R.id.tan)).setText(inverseMode ? "tan⁻¹" : "tan");
                ((Button) findViewById(R.id.cot)).setText(inverseMode ? "cot⁻¹" : "cot");
                ((Button) findViewById(R.id.log)).setText(inverseMode ? "ln" : "log");
                ((Button) findViewById(R.id.e)).setText(inverseMode ? "exp" : "e");
            } else {
                // showingResult is still true here for the first key after "=", and it is cleared
                // just below once that key has been applied.
                viewModel.onKey(view, equation, false, null, showingResult);
            }
            // Every key but "=" shows a live preview of the edited input.
            equation = inputText.getText().toString();
            util.MarqueeHelper.reselect(inputText);
            if (view.getId() != R.id.equal && !equation.isEmpty()) {
                showingResult = false;
                viewModel.evaluate(equation, new ExpressionEvaluator(degrees), preferences, historyPrefs, false, getString(R.string.msg_too_large), getString(R.string.msg_no_val));
            }
        } catch (Exception e) {
            // Any exception from a key handler or an evaluation blanks the result text.
            resultView.setText("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scientific, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            showHistory();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The "history" entries ("expression=result" under its time), newest first; a pick sends its result. */
    public void showHistory() {
        TreeMap<Long, String> entries = new TreeMap<>();
        // The keys parse as times, so the TreeMap sorts them numerically and descendingMap lists
        // the newest first.
        for (Map.Entry<String, ?> e : historyPrefs.getAll().entrySet())
            entries.put(Long.parseLong(e.getKey()), String.valueOf(e.getValue()));
        ArrayList<String> lines = new ArrayList<>(entries.descendingMap().values());
        ListView list = (ListView) getLayoutInflater().inflate(R.layout.history_list, null);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.action_history).setView(list).show();
        list.setOnItemClickListener((parent, view, position, id) -> {
            String line = lines.get(position);
            Bundle pick = new Bundle();
            // "7×6=42" gives "42", only the text after the last '='.
            pick.putString("select", line.substring(line.lastIndexOf('=') + 1));
            // Sent to this activity's own fragment manager, where the listener registered in
            // onCreate receives it.
            getSupportFragmentManager().setFragmentResult("requestKey", pick);
            dialog.dismiss();
        });
    }
}
