/*
 * Holds the keypad's input and result as two LiveData strings. The key handlers only rewrite
 * primaryOutput, while evaluate takes the text as a parameter, rewrites it through prepare into
 * ExpressionEvaluator's notation and sets secondaryOutput. lastAnswer, answerShown and expPending
 * carry state from one call to the next, so the order of calls matters. evaluate clears expPending
 * and sets answerShown, and onKey and onAnswer read answerShown to decide whether a key continues
 * from the answer or starts a new input.
 */
package app.calc;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calvelix.calc.R;

import java.math.BigInteger;
import java.math.RoundingMode;

import app.speech.SpeechHelper;
import format.ResultFormatter;

/**
 * The keypad's state: the input being typed (primaryOutput) and the result shown under it
 * (secondaryOutput). Keys edit the input; evaluate turns the keypad's symbols (π, e, %, !, √ and the
 * n-th root) into what ExpressionEvaluator reads, rounds to the "scale" preference and maps failures
 * to the two error texts. A final evaluation ("=") keeps the answer for ANS and writes it to the
 * "history" preferences as "expression=result" under its time in milliseconds.
 */
public class CalculatorViewModel extends ViewModel {
    /** Function keys and the text they put in the input, longest first so deletion removes them whole. */
    public static final String[] FUNCTION_TOKENS = {
            "sin⁻¹(", "cos⁻¹(", "tan⁻¹(", "cot⁻¹(", "sin(", "cos(", "tan(", "cot(",
            "log(", "exp(", "ln(", "√("
    };
    /** Results with more whole digits than this show the "too large" text. */
    public static final int MAX_DIGITS = 100;

    public final MutableLiveData<String> primaryOutput = new MutableLiveData<>();
    public final MutableLiveData<String> secondaryOutput = new MutableLiveData<>();
    /** The last final result, used by ANS and by an operator pressed right after "=". */
    public String lastAnswer;
    /** True while the result of a successful "=" is showing (until the next evaluation or a clear). */
    public boolean answerShown;
    /**
     * EXP found no number in primaryOutput: the keypad may show a picked value that primaryOutput
     * has not seen, and the evaluation it runs next with its input adds "×10^" there.
     */
    boolean expPending;

    /** Thrown where a value exists but is too large to show (a factorial past 1000!). */
    static final class TooLargeException extends RuntimeException {
    }

    public void evaluate(String equation, ExpressionEvaluator evaluator, SharedPreferences prefs,
                         SharedPreferences history, boolean isFinal, String tooLarge, String noVal) {
        // an EXP pressed before primaryOutput saw a picked input goes after that input now
        if (expPending && !isFinal && endsWithOperand(equation) && !equation.equals(primaryOutput.getValue())) equation += "×10^";
        // Cleared on every evaluation, so a pending EXP is applied at most once: with input "",
        // EXP and then a picked "5" that gets previewed, the input becomes "5×10^".
        expPending = false;
        // the input may have been set without a key (a picked value): keep primaryOutput in step
        if (!equation.equals(primaryOutput.getValue())) primaryOutput.setValue(equation);
        String shown;
        boolean ok = false;
        try {
            android.icu.math.BigDecimal value = evaluator.evaluate(prepare(equation, evaluator));
            java.math.BigDecimal number = value == null ? null : value.toBigDecimal();
            // precision minus scale counts the whole digits: 12345.67 has precision 7 and scale 2,
            // so 5. Past 100 whole digits the result, like a null from the evaluator, shows
            // tooLarge.
            if (number == null || number.precision() - number.scale() > MAX_DIGITS) {
                shown = tooLarge;
            } else {
                // Rounding is half up to the scale preference, so with a scale of 10, 2÷3 becomes
                // 0.6666666667; toPlainString keeps exponent notation out of the formatter's
                // input.
                shown = ResultFormatter.format(number.setScale(scale(prefs), RoundingMode.HALF_UP).toPlainString());
                ok = true;
            }
        } catch (TooLargeException e) {
            shown = tooLarge;
        } catch (ArithmeticException | NumberFormatException e) {
            // ÷ 0, ln 0, √ of a negative number... (tan 90° is a large number, as the double gives)
            shown = noVal;
        } catch (RuntimeException e) {
            // An unfinished input ("2+"): the preview stays empty, "=" says it has no value.
            shown = isFinal ? noVal : "";
        }
        // Only a successful final evaluation leaves this set, and a preview clears it, so typing
        // after "=" ends continuing from the answer.
        answerShown = isFinal && ok;
        if (isFinal) {
            if (ok) {
                lastAnswer = shown;
                // Keys are the time in milliseconds, so two saves in the same millisecond
                // overwrite each other; the stored expression is the input as typed, not as
                // prepared.
                history.edit().putString(String.valueOf(System.currentTimeMillis()), equation + "=" + shown).apply();
            }
        }
        secondaryOutput.setValue(shown);
    }

    /** Digits after the point of a result: the "scale" preference (a number, stored as text), 10 when unset. */
    public static int scale(SharedPreferences prefs) {
        Object value = prefs.getAll().get("scale");
        // Any stored type works because the value is parsed from its text; non-numeric text throws
        // NumberFormatException, which evaluate turns into noVal.
        return value == null ? 10 : Integer.parseInt(value.toString().trim());
    }

    /** The keypad's text in the evaluator's words. */
    public static String prepare(String equation, ExpressionEvaluator evaluator) {
        // Order matters here: brackets are balanced first, so the ! and √ scans can find the
        // matching brackets. Constants become numbers before those scans so they can serve as
        // operands. Every ! or √ that is rewritten leaves the text, which is what ends each loop.
        StringBuilder text = new StringBuilder(equation);
        // Brackets still open are closed, as the preview shows the value so far.
        for (int open = count(equation, '(') - count(equation, ')'); open > 0; open--) text.append(')');
        // π becomes a bracketed number so it can stand next to other values, and "50%" is read as
        // "50÷100".
        String s = text.toString().replace("π", "(" + Math.PI + ")").replace("%", "÷100");
        // "e" alone is the constant; the evaluator reads "e" as exp, so it becomes a number
        StringBuilder constants = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only an e followed by x is kept, and among FUNCTION_TOKENS only "exp(" contains an
            // e, so "2e" becomes "2(2.718281828459045)" while "exp(" stays as it is.
            if (c == 'e' && (i + 1 >= s.length() || s.charAt(i + 1) != 'x')) constants.append('(').append(Math.E).append(')');
            else constants.append(c);
        }
        s = constants.toString();
        // n! becomes its value
        for (int bang = s.indexOf('!'); bang >= 0; bang = s.indexOf('!')) {
            int start = operandStart(s, bang);
            // The operand before ! is prepared and evaluated on its own, so "(2+1)!" becomes 3 and
            // then (6); negative or fractional values throw ArithmeticException, which evaluate
            // shows as noVal.
            java.math.BigDecimal n = evaluator.evaluate(prepare(s.substring(start, bang), evaluator)).toBigDecimal();
            if (n.signum() < 0 || n.stripTrailingZeros().scale() > 0) throw new ArithmeticException("factorial of " + n);
            if (n.compareTo(java.math.BigDecimal.valueOf(1000)) > 0) throw new TooLargeException();
            BigInteger f = BigInteger.ONE;
            for (int k = 2; k <= n.intValue(); k++) f = f.multiply(BigInteger.valueOf(k));
            s = s.substring(0, start) + "(" + f + ")" + s.substring(bang + 1);
        }
        // "√(x)" is the square root; "n√(x)" (the n-th root key) is x^(1÷n)
        for (int root = s.indexOf('√'); root >= 0; root = s.indexOf('√')) {
            int start = operandStart(s, root);
            // No digits or bracket stand before this √, so it is the square-root key; appendValue
            // puts "×" between a value and "√(", which keeps "2×√(9)" a square root.
            if (start == root) {
                s = s.substring(0, root) + "sqrt" + s.substring(root + 1);
                continue;
            }
            int end = root + 1;
            // The radicand is either a bracketed group up to its matching ")" or a run of digits
            // and points.
            if (end < s.length() && s.charAt(end) == '(') {
                end = closing(s, end) + 1;
            } else {
                while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) end++;
            }
            // For example, "3√(8)" becomes "(((8))^(1÷3))", because the radicand keeps its own
            // brackets.
            s = s.substring(0, start) + "((" + s.substring(root + 1, end) + ")^(1÷" + s.substring(start, root) + "))" + s.substring(end);
        }
        return s;
    }

    /** Where the operand that ends just before index end starts (end itself when there is none). */
    static int operandStart(String s, int end) {
        int i = end;
        // After a ")" the scan walks back to the matching "(" and then over a function name, so
        // "sin⁻¹(1)" before ! is one whole operand.
        if (i > 0 && s.charAt(i - 1) == ')') {
            int depth = 0;
            do {
                i--;
                if (s.charAt(i) == ')') depth++;
                else if (s.charAt(i) == '(') depth--;
            } while (depth > 0);
            // a function name in front of the bracket belongs to the operand
            while (i > 0 && (Character.isLetter(s.charAt(i - 1)) || s.charAt(i - 1) == '⁻' || s.charAt(i - 1) == '¹')) i--;
            return i;
        }
        while (i > 0 && (Character.isDigit(s.charAt(i - 1)) || s.charAt(i - 1) == '.')) i--;
        return i;
    }

    /**
     * Gives the index of the ")" that matches the "(" at open; without a match the last index
     * comes back, so the radicand runs to the end of the text.
     */
    static int closing(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            if (s.charAt(i) == '(') depth++;
            else if (s.charAt(i) == ')' && --depth == 0) return i;
        }
        return s.length() - 1;
    }

    static int count(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == c) n++;
        return n;
    }

    /** True when the input ends with a value, so a following value needs a "×" in between. */
    static boolean endsWithOperand(String s) {
        if (s.isEmpty()) return false;
        char last = s.charAt(s.length() - 1);
        // A function never ends an operand, because its text always ends with "(".
        return Character.isDigit(last) || last == '.' || last == ')' || last == 'π' || last == 'e' || last == '!' || last == '%';
    }

    static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '×' || c == '÷' || c == '^';
    }

    /** Appends a value (number start, bracket, function, constant), with "×" after another value. */
    void appendValue(String input, String token) {
        char first = token.charAt(0);
        boolean afterValue = endsWithOperand(input);
        // digits continue a number, and only follow ")" π e ! % with a "×"
        if (Character.isDigit(first) && afterValue) {
            char last = input.charAt(input.length() - 1);
            afterValue = !(Character.isDigit(last) || last == '.');
        }
        primaryOutput.setValue(afterValue ? input + "×" + token : input + token);
    }

    /** The answer as an operand: negative values in brackets. */
    String answerToken() {
        // The caller must ensure lastAnswer is set: onAnswer checks it, and onKey calls this only
        // while answerShown is true, which evaluate sets together with lastAnswer. "-4" becomes
        // "(-4)", so "2×" then the answer reads "2×(-4)".
        return lastAnswer.startsWith("-") ? "(" + lastAnswer + ")" : lastAnswer;
    }

    public void onKey(View view, String equation, boolean speak, SpeechHelper speaker, boolean evaluating) {
        int id = view.getId();
        // "=" on an empty input does nothing
        if (id == R.id.equal) return;
        String label = ((TextView) view).getText().toString();
        if (speak) speaker.speak(view.getContentDescription() != null ? view.getContentDescription().toString() : label);
        boolean binary = id == R.id.add || id == R.id.mult || id == R.id.div || id == R.id.pow || id == R.id.min || id == R.id.perc;
        String input = equation;
        // Right after "=" (the input is still what it evaluated, not a value picked since), an
        // operator goes on from the answer and anything else starts anew.
        if (evaluating && equation.equals(primaryOutput.getValue())) input = binary && answerShown ? answerToken() : "";
        char last = input.isEmpty() ? 0 : input.charAt(input.length() - 1);

        if (id == R.id.add || id == R.id.mult || id == R.id.div || id == R.id.pow) {
            String op = id == R.id.add ? "+" : id == R.id.mult ? "×" : id == R.id.div ? "÷" : "^";
            if (input.isEmpty() || last == '(' || input.equals("-")) return;
            if (isOperator(last)) {
                // a new operator replaces the last one, but not a sign after "("
                if (last == '-' && input.length() > 1 && input.charAt(input.length() - 2) == '(') return;
                input = input.substring(0, input.length() - 1);
            }
            primaryOutput.setValue(input + op);
        } else if (id == R.id.min) {
            // A trailing + or - becomes "-", and after ×, ÷ or ^ a minus opens a bracketed
            // negative, so "2×" gives "2×(-".
            if (last == '+' || last == '-') primaryOutput.setValue(input.substring(0, input.length() - 1) + "-");
            else if (last == '×' || last == '÷' || last == '^') primaryOutput.setValue(input + "(-");
            else primaryOutput.setValue(input + "-");
        } else if (id == R.id.perc) {
            // % needs a value before it; on an empty input or after an operator the key is
            // ignored.
            if (endsWithOperand(input)) primaryOutput.setValue(input + "%");
        } else if (id == R.id.opar) {
            // one key for both brackets: it closes an open bracket after a value, else opens one
            if (count(input, '(') > count(input, ')') && endsWithOperand(input)) primaryOutput.setValue(input + ")");
            else appendValue(input, "(");
        } else if (id == R.id.sqrt) {
            appendValue(input, "√(");
        } else if (id == R.id.p_i) {
            appendValue(input, "π");
        } else if (id == R.id.e) {
            // The e key's label is either "e", the constant, or a function name that gets "("
            // appended.
            appendValue(input, label.equals("e") ? "e" : label + "(");
        } else if (id == R.id.sin || id == R.id.cos || id == R.id.tan || id == R.id.cot || id == R.id.log) {
            appendValue(input, label + "(");
        } else {
            // digits
            appendValue(input, label);
        }
    }

    public void onAnswer(String equation) {
        // right after "=" the answer starts a new input
        if (lastAnswer != null) appendValue(answerShown ? "" : equation, answerToken());
    }

    /** EXP: "×10^" after a number, for scientific notation (2 EXP 3 = 2000). */
    public void onExp() {
        String input = primaryOutput.getValue() == null ? "" : primaryOutput.getValue();
        // With no value to scale, EXP is only remembered, and evaluate applies it later.
        if (endsWithOperand(input)) primaryOutput.setValue(input + "×10^");
        else expPending = true;
    }

    /** The n-th root key: after a value n, "n√(" takes the n-th root of what follows. */
    public void onNthRoot(String equation, boolean speak, SpeechHelper speaker, String n, String root) {
        if (speak) speaker.speak(n + " " + root);
        // n must be a value other than "%", so that prepare's operandStart finds digits or a
        // bracket there to use as the index.
        if (endsWithOperand(equation) && !equation.endsWith("%")) primaryOutput.setValue(equation + "√(");
    }

    public void onDelete(String equation) {
        if (equation.isEmpty()) return;
        String input = equation.substring(0, equation.length() - 1);
        // A function token at the end goes in one step, so "2×sin(" becomes "2×" and "√(" goes
        // whole; anything else loses one character.
        for (String token : FUNCTION_TOKENS) {
            if (equation.endsWith(token)) {
                input = equation.substring(0, equation.length() - token.length());
                break;
            }
        }
        primaryOutput.setValue(input);
        if (input.isEmpty()) secondaryOutput.setValue("");
    }

    public void onFactorial(String equation) {
        if (!equation.isEmpty() && (Character.isDigit(equation.charAt(equation.length() - 1)) || equation.endsWith(")")))
            primaryOutput.setValue(equation + "!");
    }

    public void onDot(String equation) {
        // The loop walks back over trailing digits: "3.14" stops at the point and refuses a second
        // one, and "12" gets "12.". With no trailing digits "0." goes through appendValue, so "π"
        // gives "π×0." and "2+" gives "2+0.".
        int i = equation.length();
        while (i > 0 && Character.isDigit(equation.charAt(i - 1))) i--;
        // one point per number
        if (i > 0 && equation.charAt(i - 1) == '.') return;
        if (i < equation.length()) primaryOutput.setValue(equation + ".");
        else appendValue(equation, "0.");
    }

    /** A long press on DEL clears the input and the result; an operator no longer goes on from the answer. */
    public void handleLongClick() {
        // lastAnswer is kept, so ANS still works after a clear.
        answerShown = false;
        primaryOutput.setValue("");
        secondaryOutput.setValue("");
    }
}
