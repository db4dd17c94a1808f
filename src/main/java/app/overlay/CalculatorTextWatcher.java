/*
 * Reacts to each finished text edit on one of several calculator screens, choosing the work by the
 * fixed integer mode and casting the stored target to the type that branch expects. Some branches
 * recolor a result view when it shows one of two error messages. Others save a day note, recompute
 * statistics or a currency conversion, solve a linear or quadratic equation from coefficient
 * fields, or convert programmer input into four bases. Each branch reads and writes public fields
 * of the target directly. Only afterTextChanged does any work.
 */
package app.overlay;

import android.icu.math.BigDecimal;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.snackbar.Snackbar;
import com.calvelix.calc.R;
import com.calvelix.calc.features.FloatingWindow;
import com.calvelix.calc.main.toolbox.functions.PeriodTrackerActivity;
import com.calvelix.calc.main.toolbox.functions.ScientificCalculatorActivity;
import com.calvelix.calc.main.toolbox.functions.algebra.StatisticsActivity;
import com.calvelix.calc.main.toolbox.functions.currency.CurrencyActivity;
import com.calvelix.calc.main.toolbox.functions.programmer.ProgrammerActivity;

import app.calc.KeypadFragment;
import app.calc.sync.DayNote;
import app.main.QuadraticFragment;
import app.main.TwoInputFragment;

import format.ResultFormatter;

/// {@link TextWatcher} implementation used across multiple calculator-related
/// screens to react to user input changes. <br>
///
/// It adjusts result colors, stores notes, and computes and displays results
/// depending on the current [mode].
public final class CalculatorTextWatcher implements TextWatcher {
    /**
     * Chooses the branch in afterTextChanged: 0 to 8 have their own cases, and any other value
     * falls to the programmer branch.
     */
    public final int mode;
    /**
     * Must be an instance of the type that the mode's branch casts to, or the cast fails with
     * ClassCastException on the first edit.
     */
    public final Object target;

    public CalculatorTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Runs after every edit, so each branch recomputes from the full current text rather than from
     * the changed range.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            // The match is exact equality with the localized error strings, so any other text,
            // including a partial result, restores the saved default colors.
            case 1 -> {
                // GENERAL_CALCULATOR_RESULT_COLOR
                // Known error texts switch the result to a different color.
                if (s.toString().equals(((KeypadFragment) target).getString(R.string.msg_no_val))
                        || s.toString().equals(((KeypadFragment) target).getString(R.string.msg_too_large)))
                    ((KeypadFragment) target)
                            .resultView
                            .setTextColor(((KeypadFragment) target).requireContext().getColor(R.color.error_red));
                else ((KeypadFragment) target).resultView.setTextColor(((KeypadFragment) target).defaultTextColors);
            }

            case 2 -> {
                // PERIOD_TRACKER_DAY_NOTE_CHANGE
                PeriodTrackerActivity activity = (PeriodTrackerActivity) target;
                // With no day selected, edits are dropped rather than stored under some key.
                if (activity.selectedDate != null) {
                    String key = PeriodTrackerActivity.dateKey(activity.selectedDate.getDate());
                    DayNote note = activity.dayNotes.get(key);
                    // A day with no stored note gets a fresh one with an empty memo and a false
                    // flag, so the first keystroke on a new day creates its entry.
                    if (note == null) note = new DayNote("", false);
                    note.memo = s.toString();
                    // The put is what stores a newly created note. For an existing note it writes
                    // back the same object, whose memo was already replaced by the whole current
                    // text.
                    activity.dayNotes.put(key, note);
                }
            }

            // Same coloring rule as mode 1, but it reads the strings, the color and the default
            // color from the floating window itself.
            case 0 -> { // FLOATING_WINDOW_RESULT_COLOR

                if (s.toString().equals(((FloatingWindow) target).getString(R.string.msg_no_val))
                        || s.toString().equals(((FloatingWindow) target).getString(R.string.msg_too_large)))
                    ((FloatingWindow) target).resultView.setTextColor(((FloatingWindow) target).getColor(R.color.error_red));
                else ((FloatingWindow) target).resultView.setTextColor(((FloatingWindow) target).defaultTextColor);
            }

            case 3 -> { // SCIENTIFIC_CALCULATOR_RESULT_COLOR
                if (s.toString().equals(((ScientificCalculatorActivity) target).getString(R.string.msg_no_val))
                        || s.toString()
                                .equals(((ScientificCalculatorActivity) target)
                                        .getString(R.string.msg_too_large)))
                    ((ScientificCalculatorActivity) target)
                            .resultView.setTextColor(((ScientificCalculatorActivity) target)
                                    .getColor(R.color.error_red));
                else ((ScientificCalculatorActivity) target).resultView.setTextColor(((ScientificCalculatorActivity) target).defaultTextColor);
            }

            case 4 -> { // STATISTICS_COMPUTE
                StatisticsActivity activity = (StatisticsActivity) target;
                // Recomputes every statistic from all input texts on each edit, not only from the
                // field that changed.
                StatisticsActivity.computeStatistics(activity, activity.resultAdapter.getInputTexts());
            }

            case 5 -> {
                // TEXT_INPUT_LAYOUT_ON_EDIT_TEXT_CHANGED: Material's own watcher; the real
                // TextInputLayout brings it, so nothing is done here.
            }

            case 6 -> {
                // CURRENCY_CALCULATE
                CurrencyActivity activity = (CurrencyActivity) target;
                // The activity computes the conversion from its own fields; the edited text is not
                // passed in.
                activity.updateConversion();
            }

            case 8 -> {
                // QUADRATIC_FRAGMENT_AFTER_TEXT_CHANGED
                QuadraticFragment fragment = (QuadraticFragment) target;
                // Coefficients are trimmed, so input that is only spaces counts as empty for the
                // placeholder check and the preview.
                String rawA = fragment.coefficientA.getText().toString().trim();
                String rawB = fragment.coefficientB.getText().toString().trim();
                String rawC = fragment.coefficientC.getText().toString().trim();

                // If all inputs are empty, reset results and display base equation placeholder.
                if (rawA.isEmpty() && rawB.isEmpty() && rawC.isEmpty()) {
                    fragment.rootsResult.setText("");
                    fragment.discriminantResult.setText("");
                    fragment.resultView.setText("A \uD835\uDC65\u00B2 + B \uD835\uDC65 + C = 0");
                } else {
                    // Build equation dynamically to reflect user input.
                    StringBuilder equation = new StringBuilder();
                    // Missing coefficients keep their letter in the preview. For example, A = "2",
                    // B empty and C = "-3" give "2 …² + B … + -3 = 0", with the typed text
                    // inserted verbatim, signs included.
                    equation.append(!rawA.isEmpty() ? rawA + " \uD835\uDC65\u00B2 + " : "A \uD835\uDC65\u00B2 + ");
                    equation.append(!rawB.isEmpty() ? rawB + " \uD835\uDC65 + " : "B \uD835\uDC65 + ");
                    equation.append(!rawC.isEmpty() ? rawC : "C");
                    equation.append(" = 0");

                    // Display equation preview to user.
                    fragment.resultView.setText(equation.toString());

                    // The preview has already been set, so it updates even when solving below
                    // throws and the roots stay as they were.
                    try {
                        // Parse each coefficient string into BigDecimal, default to zero if invalid.
                        BigDecimal a, b, c;
                        try {
                            // Any coefficient the constructor rejects with NumberFormatException,
                            // such as an empty or "-" field, is solved as zero while its text
                            // still shows in the preview.
                            a = new BigDecimal(rawA);
                        } catch (NumberFormatException e) {
                            a = BigDecimal.ZERO;
                        }
                        try {
                            b = new BigDecimal(rawB);
                        } catch (NumberFormatException e) {
                            b = BigDecimal.ZERO;
                        }
                        try {
                            c = new BigDecimal(rawC);
                        } catch (NumberFormatException e) {
                            c = BigDecimal.ZERO;
                        }

                        // Compute the roots.
                        String[] roots = null;
                        // The result is a sentinel string or a comma-joined pair of values. It is
                        // matched against the literals "error" and "No real roots", which are then
                        // replaced by localized messages.
                        String result = QuadraticFragment.solveQuadratic(fragment, a, b, c);

                        // Determine display based on result type.
                        if ("error".equals(result.toString())) {
                            roots = new String[] {fragment.getString(R.string.msg_no_val), fragment.getString(R.string.msg_no_val)};
                        } else if ("No real roots"
                                .equals(result.toString())) {
                            roots = new String[] {
                                fragment.getString(R.string.eq_no_real_roots),
                                fragment.getString(R.string.eq_no_real_roots)
                            };
                        } else {
                            // For a numeric result the first part goes to rootsResult and the
                            // second to discriminantResult. Both pass through ResultFormatter,
                            // while sentinel messages are shown unformatted.
                            roots = result.toString().split(",");
                            roots[0] = ResultFormatter.format(roots[0]);
                            roots[1] = ResultFormatter.format(roots[1]);
                        }

                        // Display both roots in their UI elements.
                        fragment.rootsResult.setText(roots[0]);
                        fragment.discriminantResult.setText(roots[1]);
                    } catch (Exception e) {
                        // Leave the visible results unchanged on failure.
                    }
                }
            }

            case 7 -> {
                // TWO_INPUT_FRAGMENT_AFTER_TEXT_CHANGED
                // Retrieve input text
                TwoInputFragment fragment = (TwoInputFragment) target;
                // Unlike the quadratic branch, these texts are not trimmed before the empty check
                // or parsing.
                String Ain = fragment.firstInput.getText().toString();
                String Bin = fragment.secondInput.getText().toString();

                // With both fields empty the result view shows the placeholder equation and the
                // root view is cleared.
                if (Ain.isEmpty() && Bin.isEmpty()) {
                    fragment.secondResult.setText("A \uD835\uDC65 + B = 0");
                    fragment.firstResult.setText("");
                } else {
                    // Build equation string
                    StringBuilder equation = new StringBuilder();
                    // For example, A = "4" and B empty preview as "4 … + B = 0", while B is solved
                    // as zero.
                    equation.append(!Ain.isEmpty() ? Ain + " \uD835\uDC65 + " : "A \uD835\uDC65 + ");
                    equation.append(!Bin.isEmpty() ? Bin : "B");
                    equation.append(" = 0");

                    // Display the equation
                    fragment.secondResult.setText(equation.toString());

                    try {
                        // Parse A or default to 0 if invalid
                        BigDecimal a, b;
                        try {
                            a = new BigDecimal(Ain);
                        } catch (NumberFormatException e) {
                            a = BigDecimal.ZERO;
                        }
                        // Parse B or default to 0 if invalid
                        try {
                            b = new BigDecimal(Bin);
                        } catch (NumberFormatException e) {
                            b = BigDecimal.ZERO;
                        }

                        // Prevent division by zero if A is zero
                        // Show the error text in such case
                        String result;
                        // compareTo ignores scale, so "0", "0.0" and "-0" all count as zero and
                        // show the no-value message. Otherwise, for example, A = 2 and B = 5 give
                        // -5 / 2 = -2.5000000000 at scale 10, and A = 3 and B = 1 give
                        // -0.3333333333 after rounding half up.
                        if (a.compareTo(BigDecimal.ZERO) == 0) {
                            result = fragment.getString(R.string.msg_no_val);
                        } else {
                            // Calculate root as -B / A rounded to ten decimal places
                            result = b.negate()
                                    .divide(a, 10, BigDecimal.ROUND_HALF_UP)
                                    .toBigDecimal()
                                    .toPlainString();
                        }
                        // Update UI with calculated root
                        fragment.firstResult.setText(
                                fragment.getString(R.string.msg_no_val).equals(result)
                                        ? result
                                        : ResultFormatter.format(result));
                    } catch (Exception e) {
                        // Clear result text on any exception
                        fragment.firstResult.setText("");
                    }
                }
            }

            // Reached by every mode except 0 to 8, so such a target must be a ProgrammerActivity.
            default -> {
                // PROGRAMMER_ON_TEXT_CHANGED
                ProgrammerActivity a = (ProgrammerActivity) target;
                String text = s.toString();

                // Clear labels if input is empty
                if (TextUtils.isEmpty(text)) {
                    // An empty input blanks all four base labels instead of attempting a
                    // conversion.
                    a.hexLabel.setText("");
                    a.decimalLabel.setText("");
                    a.octalLabel.setText("");
                    a.binaryLabel.setText("");
                } else {
                    // Get display text as string
                    String displayText = a.display.getText().toString();

                    // Only update if display text does not end with '.'
                    if (!displayText.substring(displayText.length() - 1).equals(".")) {
                        // A display ending in '.' is taken as an unfinished fraction. The labels
                        // keep their previous values until another character follows.
                        try {
                            // Update all number system labels
                            // based on the current radix mode
                            switch (a.radix) {
                                // Each base case refreshes all four labels from the same text. A
                                // radix other than 2, 8, 10 or 16 leaves the labels unchanged.
                                case 2:
                                    a.hexLabel.setText(a.convertRadix(16, text));
                                    a.decimalLabel.setText(a.convertRadix(10, text));
                                    a.octalLabel.setText(a.convertRadix(8, text));
                                    a.binaryLabel.setText(a.convertRadix(2, text));
                                    break;
                                case 8:
                                    a.hexLabel.setText(a.convertRadix(16, text));
                                    a.decimalLabel.setText(a.convertRadix(10, text));
                                    a.octalLabel.setText(a.convertRadix(8, text));
                                    a.binaryLabel.setText(a.convertRadix(2, text));
                                    break;
                                case 10:
                                    a.hexLabel.setText(a.convertRadix(16, text));
                                    a.decimalLabel.setText(a.convertRadix(10, text));
                                    a.octalLabel.setText(a.convertRadix(8, text));
                                    a.binaryLabel.setText(a.convertRadix(2, text));
                                    break;
                                case 16:
                                    a.hexLabel.setText(a.convertRadix(16, text));
                                    a.decimalLabel.setText(a.convertRadix(10, text));
                                    a.octalLabel.setText(a.convertRadix(8, text));
                                    a.binaryLabel.setText(a.convertRadix(2, text));
                                    break;
                            }
                        } catch (Exception x) {
                            // Show error message if conversion fails
                            Snackbar
                                    .make(a.display, a.display.getResources().getText(R.string.msg_no_val), Snackbar.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
