/*
 * Evaluates a calculator expression string to an android.icu BigDecimal in two passes. Function
 * names are first rewritten to one-letter codes and spaces removed. The infix text is then turned
 * into a postfix queue with an operator stack, using the parallel OPERATORS and PRECEDENCE lists.
 * That queue is finally run on a value stack, with binary arithmetic kept in BigDecimal, while
 * functions and non-integer powers go through double.
 */
package app.calc;

import android.icu.math.BigDecimal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import common.DecimalStrings;

public final class ExpressionEvaluator
{
    /**
     * One-character tokens; each index lines up with PRECEDENCE, so indexOf on this list finds an
     * operator's precedence. Any character not listed is read as part of an operand.
     */
    public static final List OPERATORS =
            Arrays.asList
                    (
                            "l", "g", "i", "a", "n", "v", "s",
                            "c", "t", "e", "o", "q", "^", "×",
                            "÷", "+", "-", "(", ")"
                    );

    /**
     * Functions bind tightest (5), then ^ (4), × and ÷ (3), + and - (2); parentheses get 1, so no
     * operator ever pops past an open bracket.
     */
    public static final List PRECEDENCE =
            Arrays.asList(5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                    5, 5, 4, 3, 3, 2, 2, 1, 1);

    /**
     * Codes line up index by index with FUNCTION_NAMES, so each function name becomes a single
     * token.
     */
    public static final List FUNCTION_CODES =
            Arrays.asList("l", "g", "i", "a", "n", "v",
                    "s", "c", "t", "e", "o", "q");

    /**
     * Inverse names come before sin, cos, tan and cot because replacement runs in list order:
     * replacing sin first would leave sin⁻¹ as the code s followed by ⁻¹.
     */
    public static final List FUNCTION_NAMES =
            Arrays.asList("ln", "log", "sin⁻¹", "cos⁻¹",
                    "tan⁻¹", "cot⁻¹", "sin", "cos",
                    "tan", "exp", "cot", "sqrt");

    public final boolean useDegrees;

    public ExpressionEvaluator(boolean useDegrees)
    {
        this.useDegrees = useDegrees;
    }

    /**
     * Returns null when a power has an exponent of 1000 or more; an empty expression leaves
     * nothing to pop at the end and ends in NoSuchElementException.
     */
    public final BigDecimal evaluate(String expression)
    {
        for (int index = 0; index < FUNCTION_NAMES.size(); index++)
            expression = expression.replace(
                    (CharSequence) FUNCTION_NAMES.get(index),
                    (CharSequence) FUNCTION_CODES.get(index));

        ArrayList outputQueue = new ArrayList<>();
        ArrayList operatorStack = new ArrayList<>();
        expression = expression.replace(" ", "");

        int i, numForDecimal;
        for (i = 0; i < expression.length(); i++)
        {
            String ch = expression.substring(i, i + 1);
            StringBuilder operand = new StringBuilder();
            numForDecimal = i;
            // Collects characters up to the next operator; running past the end makes substring
            // throw, and the catch turns that into a break, leaving ch as the operand's last
            // character so nothing below treats it as an operator.
            while (!OPERATORS.contains(ch))
            {
                operand.append(ch);
                numForDecimal = i + 1;
                i++;
                try
                {
                    ch = expression.substring(i, i + 1);
                    continue;
                }
                catch (Exception e) { }
                break;
            }
            // numForDecimal holds the index of the operator after the operand, or the string
            // length, so charAt(i - 1) below looks at the character just before that operator.
            i = numForDecimal;
            if (!operand.toString().isEmpty())
                outputQueue.add(operand.toString());
            // A minus at the start or right after ( is unary, so 0 is queued to make it binary:
            // -5+2 becomes 0 5 - 2 +, giving -3.
            if ((i == 0 && "-".equals(ch))
                    || (i != 0 && "-".equals(ch)
                    && expression.charAt(i - 1) == '('))
                outputQueue.add("0");
            if (OPERATORS.contains(ch))
                if (!operatorStack.isEmpty() && !"(".equals(ch))
                {
                    if (")".equals(ch))
                    {
                        while (!"(".equals(
                                operatorStack.get(operatorStack.size() - 1)))
                        {
                            outputQueue.add(operatorStack.get(operatorStack.size() - 1));
                            operatorStack.remove(operatorStack.size() - 1);
                        }
                        operatorStack.remove(operatorStack.size() - 1);

                        // A function code just below the discarded ( is emitted now, so s(30)
                        // yields 30 s; the catch covers a stack left empty once the ( is gone.
                        try
                        {
                            if (FUNCTION_CODES.contains(
                                    operatorStack.get(operatorStack.size() - 1)))
                            {
                                outputQueue.add(operatorStack.get(operatorStack.size() - 1));
                                operatorStack.remove(operatorStack.size() - 1);
                            }
                        }
                        catch (Exception e) { }
                    }
                    else
                    {
                        int operation1Precedence = (Integer) PRECEDENCE.get(
                                OPERATORS.indexOf(
                                        operatorStack.get(operatorStack.size() - 1)));
                        int operation2Precedence = (Integer) PRECEDENCE.get(
                                OPERATORS.indexOf(ch));
                        // Operators of higher or equal precedence are popped first, so equal
                        // levels group left to right: 2^3^2 yields 2 3 ^ 2 ^, which is 64. The
                        // break stops before reading the top of an emptied stack.
                        if (operation2Precedence <= operation1Precedence)
                            for (; operation2Precedence <= operation1Precedence;
                                 operation1Precedence = (Integer) PRECEDENCE.get(
                                         OPERATORS.indexOf(
                                                 operatorStack.get(operatorStack.size() - 1))))
                            {
                                outputQueue.add(operatorStack.get(operatorStack.size() - 1));
                                operatorStack.remove(operatorStack.size() - 1);
                                if (operatorStack.isEmpty())
                                    break;
                            }
                        operatorStack.add(ch);
                    }
                }
                else
                    operatorStack.add(ch);
        }

        while (!operatorStack.isEmpty())
        {
            outputQueue.add(operatorStack.get(operatorStack.size() - 1));
            operatorStack.remove(operatorStack.size() - 1);
        }

        // Operands are kept as strings; push and pop both work at the head.
        LinkedList stack = new LinkedList<>();

        Iterator iterator = outputQueue.iterator();
        while (iterator.hasNext())
        {
            BigDecimal a, b, output;
            String token = (String) iterator.next();
            if (OPERATORS.contains(token))
            {
                if (FUNCTION_CODES.contains(token))
                {
                    // The function is evaluated in double precision. In degrees the inverse
                    // functions return degrees (their argument is a ratio). A NaN or infinite result,
                    // such as sqrt(-1) or ln 0, makes BigDecimal.valueOf throw
                    // NumberFormatException.
                    double operand = Double.parseDouble((String) stack.pop());
                    // Only s, c, t and o read radOperand, so only the forward trigonometric
                    // functions take their argument in degrees.
                    double radOperand = useDegrees ? Math.toRadians(operand) : operand;

                    double tempResult;
                    switch (token)
                    {
                        case "g" :
                            tempResult = Math.log10(operand);
                            break;
                        case "l" :
                            tempResult = Math.log(operand);
                            break;
                        case "q" :
                            tempResult = Math.sqrt(operand);
                            break;
                        case "s" :
                            tempResult = Math.sin(radOperand);
                            break;
                        case "c" :
                            tempResult = Math.cos(radOperand);
                            break;
                        case "t" :
                            tempResult = Math.tan(radOperand);
                            break;
                        case "o" :
                            // cot 0 gives 1.0 / 0.0, which is Infinity, so valueOf throws as noted
                            // above.
                            tempResult = 1.0 / Math.tan(radOperand);
                            break;
                        case "i" :
                            tempResult = Math.asin(operand);
                            break;
                        case "a" :
                            tempResult = Math.acos(operand);
                            break;
                        case "n" :
                            tempResult = Math.atan(operand);
                            break;
                        case "e" :
                            tempResult = Math.exp(operand);
                            break;
                        case "v" :
                            // Arccotangent as π/2 − atan(x), which lies between 0 and π; for x = 1
                            // it is π/4, or 45 after the degree conversion below.
                            tempResult = Math.PI / 2 - Math.atan(operand);
                            break;
                        default:
                            tempResult = 0.0;
                            break;
                    }
                    if (useDegrees && "ianv".contains(token))
                        tempResult = Math.toDegrees(tempResult);
                    output = BigDecimal.valueOf(tempResult);
                }
                else
                {
                    // The top of the stack is the right operand: for 7 2 - this pops b = 2, then a
                    // = 7, and gives 5.
                    b = new BigDecimal((String) stack.pop());
                    a = new BigDecimal((String) stack.pop());
                    switch (token)
                    {
                        case "^" : {
                            // Exponent 0 gives 1 and 1 gives a; 1000 or more gives null. Other
                            // exponents of at least 1 whose text, after
                            // DecimalStrings.stripTrailingZeros, has scale ≤ 0 use exact a.pow(b),
                            // so 2^10 is 1024; the rest, including negative or fractional ones
                            // such as 2^0.5, use Math.pow in double.
                            if (b.compareTo(BigDecimal.ZERO) == 0)
                                output = BigDecimal.ONE;
                            else if (b.compareTo(BigDecimal.ONE) == 0)
                                output = a;
                            else if (b.compareTo(BigDecimal.ONE) >= 0
                                    && b.compareTo(BigDecimal.valueOf(1000)) >= 0)
                                output = null;
                            else if (b.compareTo(BigDecimal.ONE) >= 0
                                    && new BigDecimal(DecimalStrings.stripTrailingZeros(
                                            b.toBigDecimal().toPlainString())).scale() <= 0)
                                output = a.pow(b);
                            else
                                output = BigDecimal.valueOf(Math.pow(a.doubleValue(), b.doubleValue()));

                            break;
                        }
                        case "×" :
                            output = a.multiply(b);
                            break;
                        case "÷" :
                            // Quotients keep 15 decimal places, rounded half up: 2 ÷ 3 gives
                            // 0.666666666666667.
                            output = a.divide(b, 15, BigDecimal.ROUND_HALF_UP);
                            break;
                        case "+" :
                            output = a.add(b);
                            break;
                        case "-" :
                            output = a.subtract(b);
                            break;
                        default:
                            output = BigDecimal.ZERO;
                            break;
                    }

                    // A null power result abandons the whole evaluation.
                    if (output == null)
                        return null;
                }
                // Results go back as plain decimal strings, so the next operator parses them the
                // same way as typed operands.
                stack.push(output.toBigDecimal().toPlainString());
            }
            else
                stack.push(token);
        }
        return new BigDecimal((String) stack.pop());
    }
}
