/*
 * Keeps the state of a keypad calculator as one expression string: a number, a number followed by
 * an operator, or "left op right", where the right operand may begin with its own minus sign.
 * Digit, decimal, sign, percent, function and memory keys edit the operand being typed: the right
 * operand when an operator is present, otherwise the whole expression. pressOperator and
 * updateMemory call calculate, which evaluates with BigDecimal, stores lastResult, writes a
 * history row through saveHistory and notifies the listener. A status code records whether the
 * last step was normal, calculated or an error, and the flags resultShown and justEvaluated decide
 * whether the next digit starts a fresh number and whether evaluating a bare number repeats the
 * last stored operation. The press methods and deleteLast return display text built by
 * formatNumber.
 */
package com.bellatia.calc.health.core;

import android.content.Context;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.LogUtils;
import com.bellatia.libjee.utils.PApplication;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class Calculator {
    // factorials for size up to 20 (factorial overflows a long for n larger than 20)
    static final long[] FACTORIALS = {
            1L, 1L, 2L, 6L, 24L, 120L, 720L, 5040L, 40320L, 362880L,
            3628800L, 39916800L, 479001600L, 6227020800L, 87178291200L, 1307674368000L,
            20922789888000L, 355687428096000L, 6402373705728000L, 121645100408832000L,
            2432902008176640000L,
    };

    /**
     * 0 means the operand being typed is within limits, 1 that it has 15 or more characters, 2
     * that it has 10 or more digits after the point. Set by checkOverflow, reset by clear and
     * deleteLast, and read through getOverflowType.
     */
    private int overflowType = 0;
    /**
     * Raw text using ASCII operators, e.g. "12.5*-3". Resets use "0" rather than an empty string
     * because indexOfOperator, new BigDecimal and formatNumber all parse this text.
     */
    private String expression = "0";
    /**
     * Plain-string result of the latest successful calculate. pressOperator continues from it when
     * chaining, so "2+3" followed by '*' becomes "5*".
     */
    private String lastResult = "0";
    /**
     * Secondary line such as "sin(30) = 0.5". Some function forms contain HTML sup and small tags,
     * so a view showing it must render that markup to draw the exponent. It is also stored in each
     * history row.
     */
    private String info = "";
    private int status = CalcStatus.NORMAL;
    /**
     * True right after calculate stores a result. It lets a later evaluation of a bare number
     * repeat the last stored operation. The digit, decimal, sign, percent, function, memory,
     * delete and clear handlers reset it.
     */
    private boolean justEvaluated = false;

    /**
     * Called by saveHistory after each stored row. It may be null, in which case nothing is
     * notified.
     */
    private CompletionListener listener;
    /**
     * Set when a result or function value is on screen. With no operator present, the next digit
     * or decimal point then replaces that value with a fresh number instead of appending to it.
     */
    private boolean resultShown = false;

    public final void setListener(final CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Measures only the operand being typed: the text after the first operator, or the whole
     * expression when there is none. Length counts every character, including sign and point, so
     * "-12345678901234" (15 characters) already gives type 1. Type 1 is checked first and wins
     * when both limits hold. Element 1 of the split at the point is read as the fraction digits.
     */
    private int checkOverflow() {
        overflowType = 0;
        String operand;
        int index = indexOfOperator(this.expression);
        if (index > 0) {
            operand = this.expression.substring(index + 1, this.expression.length());
            String[] splited = NumberUtils.splitIntoPair(operand, ".");
            if (operand.length() >= 15) {
                overflowType = 1;
            } else if (splited[1].length() >= 10) {
                overflowType = 2;
            }
        } else {
            operand = this.expression;
            String[] splited = NumberUtils.splitIntoPair(operand, ".");
            if (operand.length() >= 15) {
                overflowType = 1;
            } else if (splited[1].length() >= 10) {
                overflowType = 2;
            }
        }
        return overflowType;
    }

    /**
     * Adds a decimal point to the operand being typed. When the operator has no right operand yet,
     * "0" is added first, so "5+" becomes "5+0.". A second point in the same operand is ignored,
     * so "5+1.2" stays unchanged.
     */
    public final String pressDecimal() {
        justEvaluated = false;

        int index = indexOfOperator(this.expression);
        // With no operator, a shown result or an error status is dropped first, so the point
        // starts "0." rather than extending the old value.
        if (index == 0) {
            if (status != CalcStatus.NORMAL || resultShown) {
                status = CalcStatus.NORMAL;
                this.expression = "0";
                info = "";
                resultShown = false;
            }
        }

        // Once the operand is at its length or fraction limit, the expression is left unchanged
        // and only re-rendered.
        checkOverflow();
        if (overflowType != 0) {
            return formatNumber(this.expression, false);
        }

        if (index > 0) {
            String rightStr = this.expression.substring(index + 1, this.expression.length());
            if (rightStr.length() == 0) {
                this.expression += "0";
            }

            if (!rightStr.contains(".")) {
                this.expression += ".";
            }
        } else {
            if (!this.expression.contains(".")) {
                this.expression += ".";
            }
        }

        return formatForDisplay(this.expression);
    }

    /**
     * Appends a digit to the operand being typed. A whole expression of "0" or "-0" is replaced
     * rather than extended: "0" then 7 gives "7", and "-0" then 7 gives "-7". A right operand of
     * "-0" is replaced the same way, so "4*-0" then 7 gives "4*-7". A 0 typed onto a right operand
     * of "0" is dropped.
     */
    public final String pressDigit(int digit) {
        justEvaluated = false;

        int index = indexOfOperator(this.expression);
        // Only when no operator is present does a shown result or an error get discarded; after an
        // operator, the digit starts the right operand instead.
        if (index == 0) {
            if (status != CalcStatus.NORMAL || resultShown) {
                status = CalcStatus.NORMAL;
                this.expression = "0";
                info = "";
                resultShown = false;
            }
        }

        checkOverflow();
        if (overflowType != 0) {
            return formatNumber(this.expression, false);
        }

        if (this.expression.equals("0")) {
            this.expression = String.valueOf(digit);
        } else if (this.expression.equals("-0")) {
            this.expression = "-" + digit;
        } else {
            // With no operator this is "", so the digit is simply appended: "12" then 3 gives
            // "123".
            String thisRightStr = getRightOperand();
            if (thisRightStr.equals("-0")) {
                this.expression = this.expression.substring(0, index + 1) + "-" + digit;
            } else if (!(thisRightStr.equals("0") && digit == 0)) {
                this.expression += digit;
            }
        }

        return formatForDisplay(this.expression);
    }

    /**
     * Handles the four binary operators and the sign and percent keys. A binary operator is
     * appended to a bare number or replaces a trailing operator ("5+" then '*' gives "5*"). When a
     * right operand exists, the expression is first evaluated so input chains left to right: "2+3"
     * then '*' gives "5*". Any other string only reaches the status reset and redisplay at the
     * end.
     */
    public final String pressOperator(final String operator) {
        if (operator.equals("+") || operator.equals("-") ||
                operator.equals("*") || operator.equals("/")) {

            // A whole expression of "-0" becomes "0", so the left operand is never a negative
            // zero.
            if (this.expression.equals("-0")) {
                this.expression = "0";
            }

            boolean hasRightStr;

            int index = indexOfOperator(this.expression);

            // A right operand exists only when at least one character follows the operator: "5+"
            // has index 1 and length 2, so it has none.
            hasRightStr = index > 0 && this.expression.length() - 1 > index;

            if (!hasRightStr) {
                // With no right operand, hasOperator separates a trailing operator, which is
                // swapped, from a bare number, which gets the operator appended.
                if (hasOperator()) {
                    this.expression = this.expression.substring(0, this.expression.length() - 1) + operator;
                } else {
                    this.expression += operator;
                }
            } else {
                // evaluate current expression
                calculate();
                // On an error status this return skips the reset below, so the error and the
                // unevaluated expression stay for display.
                if (status != CalcStatus.CALCULATED) {
                    return formatForDisplay(this.expression);
                }
                this.expression = this.lastResult;
                this.expression = this.expression + operator;
            }
        } else if (operator.equals("±")) { // Plus minus
            justEvaluated = false;

            String rightStr = "";
            int index = indexOfOperator(this.expression);
            if (index > 0) {
                rightStr = this.expression.substring(index + 1, this.expression.length());
                if (rightStr.length() == 0 || rightStr.equals("0")) {
                    rightStr = "-0";
                } else {
                    BigDecimal resultOfRightStr;
                    resultOfRightStr = new BigDecimal(rightStr);
                    resultOfRightStr = resultOfRightStr.negate();
                    rightStr = resultOfRightStr.toPlainString();
                }

                this.expression = this.expression.substring(0, index + 1) + rightStr;
            } else {
                if (this.expression.equals("0")) {
                    this.expression = "-0";
                } else {
                    BigDecimal result;
                    result = new BigDecimal(this.expression);
                    result = result.negate();
                    this.expression = result.toPlainString();
                }
            }
        } else if (operator.equals("%")) { // Percent
            justEvaluated = false;

            int index = indexOfOperator(this.expression);
            if (index > 0) { // calc A +- A %
                String rightStr = getRightOperand();
                // An empty right operand, as in "200+", leaves the expression and info unchanged.
                if (rightStr.length() > 0) {
                    String leftStr = getLeftOperand();
                    BigDecimal resultOfleftStr, resultOfRightStr;
                    resultOfleftStr = new BigDecimal(leftStr);
                    resultOfRightStr = new BigDecimal(rightStr);
                    BigDecimal calcBasis = new BigDecimal(100);
                    // Division by 100 always has a terminating decimal result, so this exact
                    // divide cannot throw for lack of a MathContext.
                    resultOfRightStr = resultOfRightStr.divide(calcBasis);

                    char currentOp = this.expression.charAt(index);
                    if (currentOp == '+' || currentOp == '-') {
                        resultOfRightStr = resultOfleftStr.multiply(resultOfRightStr);
                        resultOfRightStr = resultOfRightStr.stripTrailingZeros();
                    }

                    resultOfRightStr = NumberUtils.roundToTenDigits(resultOfRightStr);

                    String percentStr = resultOfRightStr.toPlainString();

                    this.expression = this.expression.substring(0, index + 1) + percentStr;
                    if (currentOp == '+' || currentOp == '-') {
                        info = Application.getInstance().getString(R.string.info_percent_format,
                                NumberUtils.formatNumber(resultOfleftStr.toPlainString(), true),
                                NumberUtils.formatNumber(rightStr, true),
                                NumberUtils.formatNumber(percentStr, true));
                    } else {
                        // For * and /, "1" is passed as the base value in the info text in place
                        // of the left operand.
                        info = Application.getInstance().getString(R.string.info_percent_format, "1",
                                NumberUtils.formatNumber(rightStr, true),
                                NumberUtils.formatNumber(percentStr, true));
                    }
                }
            } else { // calc A %
                // A zero expression is left as it is, and info is not rewritten.
                if (!this.expression.equals("0")) {
                    String leftStr = this.expression;
                    BigDecimal resultOfleftStr;
                    resultOfleftStr = new BigDecimal(this.expression);
                    BigDecimal calcBasis = new BigDecimal(100);
                    resultOfleftStr = resultOfleftStr.divide(calcBasis);
                    this.expression = resultOfleftStr.toPlainString();

                    info = Application.getInstance().getString(R.string.info_percent_format, "1",
                            NumberUtils.formatNumber(leftStr, true),
                            NumberUtils.formatNumber(this.expression, true));
                }
            }
        }

        // Every key handled here leaves the status NORMAL, even after the evaluation above has set
        // CALCULATED. Only a failed evaluation returns earlier, keeping its error status.
        status = CalcStatus.NORMAL;

        return formatForDisplay(this.expression);
    }

    /**
     * Applies a constant or a one-operand function to the operand being typed and replaces only
     * that operand, then writes input and result to info. resultShown is set first, so the next
     * digit typed with no operator starts a new number.
     */
    public final String pressFunction(final KeypadKey keypadKey) {
        justEvaluated = false;
        resultShown = true;

        if (keypadKey == KeypadKey.PI || keypadKey == KeypadKey.E || keypadKey == KeypadKey.RAND) {
            String resultStr = "0";

            String constantName = "";

            switch (keypadKey) {
            case PI:
                resultStr = (Math.PI) + "";
                constantName = "π";
                break;
            case E:
                resultStr = (Math.E) + "";
                constantName = "e";
                break;
            case RAND:
                resultStr = BigDecimal.valueOf(Math.random()).toPlainString();
                constantName = "rand";
                break;
            default:
                break;
            }

            // The code treats splited[0] as the integer part and splited[1] as the fraction.
            // Values with more than 10 fraction digits are cut to 10, rounding half up on the 11th
            // digit. Math.PI, 3.141592653589793, has 8 as its 11th fraction digit, so it becomes
            // 3.1415926536.
            String[] splited = NumberUtils.splitIntoPair(resultStr, ".");
            String restrictedResultStr = "" + splited[0];
            int splittedLen = splited[0].length();
            if (splittedLen > 15) {
                restrictedResultStr = splited[0].substring(splittedLen - 15, splittedLen);
            }
            int rightLen = splited[1].length();
            if (rightLen > 0) {
                restrictedResultStr += ".";

                if (rightLen > 10) {
                    BigDecimal restrictedResultBig = new BigDecimal(splited[0] + "." + splited[1].substring(0, 10));
                    if (Integer.parseInt(splited[1].charAt(10) + "") >= 5) {
                        // 0.1 to the 10th power is one unit in the tenth fraction place, so adding
                        // it rounds that place up.
                        restrictedResultBig = restrictedResultBig.add(new BigDecimal("0.1").pow(10));
                    }
                    restrictedResultStr = restrictedResultBig.toPlainString();
                } else {
                    restrictedResultStr += splited[1];
                }
            }

            // The constant replaces the right operand after an operator, or the whole expression
            // otherwise.
            int index = indexOfOperator(this.expression);
            if (index > 0) {
                this.expression = this.expression.substring(0, index + 1) + restrictedResultStr;
            } else {
                this.expression = restrictedResultStr;
            }

            info = constantName + " = " + NumberUtils.formatNumber(restrictedResultStr, true);
        } else {
            String resultStr = "";
            String thisRightStr = "";
            int index = indexOfOperator(this.expression);
            // With an operator but an empty right operand, as in "5+", nothing is computed, and
            // the status and info are kept.
            if (index > 0) {
                thisRightStr = getRightOperand();
                if (thisRightStr.length() > 0) {
                    try {
                        // applyFunction returns a plain decimal string. stripTrailingZeros then
                        // drops padding zeros, so "0.5000000000" is stored as "0.5".
                        resultStr = new BigDecimal(applyFunction(keypadKey, thisRightStr)).stripTrailingZeros().toPlainString();

                        this.expression = this.expression.substring(0, index + 1) + resultStr;
                        status = CalcStatus.CALCULATED;

                    } catch (ArithmeticException e) {
                        String message = e.getMessage();
                        if (message.contains("NaN")) {
                            status = CalcStatus.INVALID_OP;
                        } else if (message.contains("+Infinity")) {
                            status = CalcStatus.POSITIVE_INFINITY;
                        } else if (message.contains("-Infinity")) {
                            status = CalcStatus.NEGATIVE_INFINITY;
                        } else if (message.contains("zero")) {
                            status = CalcStatus.INVALID_OP;
                        } else {
                            status = CalcStatus.UNKNOWN_ERROR;
                        }
                    }
                }
            } else {
                thisRightStr = this.expression;
                try {
                    resultStr = new BigDecimal(applyFunction(keypadKey, thisRightStr)).stripTrailingZeros().toPlainString();

                    this.expression = resultStr;
                    status = CalcStatus.CALCULATED;

                } catch (ArithmeticException e) {
                    String message = e.getMessage();
                    if (message.contains("NaN")) {
                        status = CalcStatus.INVALID_OP;
                    } else if (message.contains("+Infinity")) {
                        status = CalcStatus.POSITIVE_INFINITY;
                    } else if (message.contains("-Infinity")) {
                        status = CalcStatus.NEGATIVE_INFINITY;
                    } else if (message.contains("zero")) {
                        status = CalcStatus.INVALID_OP;
                    } else {
                        status = CalcStatus.UNKNOWN_ERROR;
                    }
                }
            }

            // Info is rewritten only after a successful computation. On failure resultStr stays
            // empty, so the previous info remains.
            if (thisRightStr.length() > 0 && resultStr.length() > 0) {
                thisRightStr = NumberUtils.formatNumber(thisRightStr, true);
                resultStr = NumberUtils.formatNumber(resultStr, true);

                if (keypadKey == KeypadKey.SIN) {
                    info = "sin(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.COS) {
                    info = "cos(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.TAN) {
                    info = "tan(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.ARCSIN) {
                    info = "sin<sup><small><small>-1</small></small></sup>(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.ARCCOS) {
                    info = "cos<sup><small><small>-1</small></small></sup>(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.ARCTAN) {
                    info = "tan<sup><small><small>-1</small></small></sup>(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.FACT) {
                    info = thisRightStr + "! = " + resultStr;
                } else if (keypadKey == KeypadKey.SQUARE) {
                    info = "(" + thisRightStr + ")<sup><small><small>2</small></small></sup> = " + resultStr;
                } else if (keypadKey == KeypadKey.CUBE) {
                    info = "(" + thisRightStr + ")<sup><small><small>3</small></small></sup> = " + resultStr;
                } else if (keypadKey == KeypadKey.DIVIDEX) {
                    info = "1 ÷ " + thisRightStr + " = " + resultStr;
                } else if (keypadKey == KeypadKey.ROOT) {
                    info = "√" + thisRightStr + " = " + resultStr;
                } else if (keypadKey == KeypadKey.LOG) {
                    info = "log(" + thisRightStr + ") = " + resultStr;
                } else if (keypadKey == KeypadKey.LN) {
                    info = "ln(" + thisRightStr + ") = " + resultStr;
                }
            }
        }

        // Both operands are formatted with exponential set to true here, whereas the typing keys
        // pass false.
        return formatNumber(this.expression, true);
    }

    /**
     * Computes one function of a decimal string and returns the result as a plain string.
     * Trigonometry, logarithms, square root and factorial go through double, so their precision is
     * that of double before roundToTenDigits. Square and cube stay in BigDecimal and use double
     * only to test for overflow, while 1 ÷ x uses 10 significant digits with half-even rounding.
     * The Deg/Rad setting is read on every call.
     */
    private static String applyFunction(final KeypadKey key, final String value) {
        final boolean isDegree = SettingPref.getDegRadSwitch(Application.getInstance()).equals("Deg");
        BigDecimal valueBig = new BigDecimal(value);

        String resultStr = "";

        if (key == KeypadKey.SIN) {
            Double d = valueBig.doubleValue();                    // Convert to double to use trigonometric func.
            // In degree mode the input angle is converted to radians before the call, so 30 gives
            // sin(π/6).
            Double rawResult = Math.sin(isDegree ? Math.toRadians(d) : d);
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.COS) {
            Double d = valueBig.doubleValue();                    // Convert to double to use trigonometric func.
            Double rawResult = Math.cos(isDegree ? Math.toRadians(d) : d);
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.TAN) {
            Double d = valueBig.doubleValue();                    // Convert to double to use trigonometric func.
            Double rawResult = Math.tan(isDegree ? Math.toRadians(d) : d);
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.ARCSIN) {
            // For the inverse functions, the result is converted to degrees instead. asin and acos
            // give NaN outside [-1, 1], so the arcsine of 2 ends as an INVALID_OP status.
            Double rawResult = Math.asin(valueBig.doubleValue());
            rawResult = isDegree ? Math.toDegrees(rawResult) : rawResult;
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.ARCCOS) {
            Double rawResult = Math.acos(valueBig.doubleValue());
            rawResult = isDegree ? Math.toDegrees(rawResult) : rawResult;
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.ARCTAN) {
            Double rawResult = Math.atan(valueBig.doubleValue());
            rawResult = isDegree ? Math.toDegrees(rawResult) : rawResult;
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.FACT) {
            // factorial returns +Infinity for whole inputs above 170, which is reported as
            // POSITIVE_INFINITY.
            Double rawResult = factorial(valueBig.doubleValue());
            if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (rawResult == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.SQUARE) {
            // The square is checked through doubleValue, so a value such as 1E+200, whose square
            // exceeds the double range, is reported as +Infinity even though BigDecimal could hold
            // it.
            BigDecimal power = valueBig.pow(2);
            Double rawResult = power.doubleValue();
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(power).toPlainString();
            }
        } else if (key == KeypadKey.CUBE) {
            BigDecimal power = valueBig.pow(3);
            Double rawResult = power.doubleValue();
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(power).toPlainString();
            }
        } else if (key == KeypadKey.DIVIDEX) {
            // 1 ÷ 3 gives 0.3333333333, rounded to 10 significant digits. A zero divisor makes
            // BigDecimal throw a "Division by zero" ArithmeticException, which pressFunction maps
            // to INVALID_OP.
            BigDecimal rawResult = BigDecimal.ONE.divide(valueBig, new MathContext(10, RoundingMode.HALF_EVEN));
            resultStr = rawResult.toPlainString();
        } else if (key == KeypadKey.ROOT) {
            // The square root of a negative value is NaN and becomes INVALID_OP.
            Double rawResult = Math.sqrt(valueBig.doubleValue());
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.LOG) {
            // log10(0) is -Infinity and becomes NEGATIVE_INFINITY, while a negative input gives
            // NaN and becomes INVALID_OP. Math.log below behaves the same way.
            Double rawResult = Math.log10(valueBig.doubleValue());
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (rawResult == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        } else if (key == KeypadKey.LN) {
            Double rawResult = Math.log(valueBig.doubleValue());
            if (rawResult.isNaN()) {
                throw new ArithmeticException("The result is NaN");
            } else if (rawResult == Double.POSITIVE_INFINITY) {
                throw new ArithmeticException("The result is +Infinity");
            } else if (rawResult == Double.NEGATIVE_INFINITY) {
                throw new ArithmeticException("The result is -Infinity");
            } else {
                resultStr = NumberUtils.roundToTenDigits(new BigDecimal(rawResult)).toPlainString();
            }
        }

        return resultStr;
    }

    /**
     * Works on the absolute value and reapplies the sign at the end, so -5 gives -120. Whole
     * values up to 20 come from the table, and whole values above 170 give +Infinity. From 21 to
     * 170 the loop multiplies down from n: for 22, result starts at 22 and is multiplied by 21, 20
     * and so on down to 2. Other values go through exp of LogGamma.logGamma of x + 1.
     */
    private static double factorial(double value) {
        double result = Math.abs(value);
        if (result == (int) result) {
            if (result <= 20) {
                result = FACTORIALS[(int) result];
            } else if (result > 170) {
                result = Double.POSITIVE_INFINITY;
            } else {
                int n = (int) (result - 1);
                while (n > 1) result *= n--;
            }
        } else {
            result = Math.exp(LogGamma.logGamma(result + 1));
        }
        return value < 0 ? -result : result;
    }

    /**
     * Stores zero as the memory value in preferences and leaves the expression untouched.
     */
    public final void clearMemory(final Context context) {
        justEvaluated = false;
        SettingPref.setMemoryValue(context, BigDecimal.ZERO);
    }

    /**
     * M+ and M- key. A pending operation is evaluated first, so after calculate the left operand
     * is the whole result. With memory 3 and expression "2*4", M+ stores 11. A trailing operator
     * is completed by calculate, so "5+" adds 10.
     */
    public final BigDecimal updateMemory(final Context context, final boolean mplus) {
        justEvaluated = false;
        if (hasOperator()) {
            calculate();
        }
        BigDecimal memVal = SettingPref.getMemoryValue(context);
        BigDecimal chgVal;
        if (mplus) {
            chgVal = memVal.add(new BigDecimal(getLeftOperand()));
        } else {
            chgVal = memVal.subtract(new BigDecimal(getLeftOperand()));
        }

        // The status is set to CALCULATED in every case, so the next digit typed with no operator
        // starts a fresh number.
        status = CalcStatus.CALCULATED;

        isLongNumber(chgVal);
        SettingPref.setMemoryValue(context, chgVal);

        return chgVal;
    }

    /**
     * Puts the stored memory value into the operand being typed: the right operand after an
     * operator, or the whole expression otherwise.
     */
    public final String recallMemory(final Context context) {
        justEvaluated = false;
        BigDecimal value;
        String result;
        value = SettingPref.getMemoryValue(context);

        if (value != BigDecimal.ZERO) {
            int index = indexOfOperator(this.expression);
            if (index > 0) {
                this.expression = this.expression.substring(0, index + 1) + value.toPlainString();
            } else {
                this.expression = value.toPlainString();
            }
            result = formatForDisplay(this.expression);
        } else {
            result = "0";
        }

        return result;
    }

    /**
     * Reports whether a value has more than 15 integer digits or more than 10 fraction digits,
     * counted from precision and scale. For 1234.5, precision 5 and scale 1 give 4 integer digits
     * and 1 fraction digit. A negative scale raises the integer count, so 1E+16 counts 17 digits.
     */
    private static boolean isLongNumber(BigDecimal value) {
        boolean isLong = false;

        int integerDigits = value.precision() - value.scale();
        int fractionDigits = value.scale() > 0 ? value.scale() : 0;
        if (integerDigits > 15 || fractionDigits > 10) {
            if (fractionDigits > 10 && integerDigits > 0) {
                int roundLenRight = 15 - integerDigits - 1;
                if (roundLenRight > 10) {
                    roundLenRight = 10;
                }

                value = value.setScale(roundLenRight, RoundingMode.HALF_UP);
                BigDecimal resultBig = new BigDecimal(value.stripTrailingZeros().toPlainString());
            }

            isLong = true;
        }

        return isLong;
    }

    /**
     * Backspace, which first returns the status to NORMAL. An expression of one character, or a
     * sign and one character such as "-7", returns to "0" and clears info. A right operand like
     * "-7" is dropped whole, leaving "5*". A long operand, as judged by isLongNumber, is rewritten
     * by NumberUtils.formatCompact instead of being shortened. Otherwise the last character goes,
     * so "12+34" becomes "12+3" and "12+" becomes "12".
     */
    public final String deleteLast() {
        justEvaluated = false;

        status = CalcStatus.NORMAL;

        if (this.expression.length() <= 1) {
            this.expression = "0";
            info = "";
        } else if (this.expression.length() == 2 && this.expression.charAt(0) == '-') {
            this.expression = "0";
            info = "";
        } else {
            int index = indexOfOperator(this.expression);
            boolean isLongNumber = false;
            if (index > 0) {
                String rightStr = getRightOperand();
                if (rightStr.length() == 2 && rightStr.charAt(0) == '-') {
                    this.expression = this.expression.substring(0, index + 1);
                } else {
                    if (rightStr.length() > 0 && isLongNumber(new BigDecimal(rightStr))) {
                        isLongNumber = true;
                    }
                    if (isLongNumber) {
                        this.expression = NumberUtils.formatCompact(this.expression);
                        resultShown = false;
                    } else {
                        this.expression = this.expression.substring(0, this.expression.length() - 1);
                    }
                }
            } else {
                // leftStr
                if (isLongNumber(new BigDecimal(getLeftOperand()))) {
                    isLongNumber = true;
                }

                if (isLongNumber) {
                    this.expression = NumberUtils.formatCompact(this.expression);
                    resultShown = false;
                } else {
                    this.expression = this.expression.substring(0, this.expression.length() - 1);
                }
            }
        }

        // Cleared so getOverflowType reports no limit right after a deletion. The next digit
        // recomputes it through checkOverflow.
        overflowType = 0;

        return formatForDisplay(this.expression);
    }

    /**
     * Resets the expression to "0" and clears overflow, status and info. lastResult, resultShown,
     * memory and history are kept.
     */
    public final void clear() {
        justEvaluated = false;

        this.expression = "0";
        overflowType = 0;
        status = CalcStatus.NORMAL;
        info = "";
    }

    /**
     * True when +, -, * or / appears after the first character. A leading minus is a sign, so "-5"
     * has no operator and "-5-3" has one.
     */
    public final boolean hasOperator() {
        boolean ret = false;
        int len = expression.length();
        for (int i = 0; i < len; i++) {
            char c = expression.charAt(i);
            if (i > 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Index of the first operator after position 0, or 0 when there is none. Position 0 is never
     * tested, so 0 can safely mean none. For "5*-3" it returns 1, and the '-' at index 2 stays
     * part of the right operand.
     */
    private static int indexOfOperator(String expression) {
        int ret = 0;
        int len = expression.length();
        for (int i = 0; i < len; i++) {
            char c = expression.charAt(i);
            if (i > 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Splits the expression at its first operator, fills in a missing right operand, then
     * evaluates. "5*" becomes "5*5" because the left operand is reused. A bare number evaluated
     * right after a result repeats the last stored operation: after "2+3" gives 5, evaluating
     * again gives "5+3", which is 8. Each success strips trailing zeros, stores lastResult, saves
     * a history row and sets the expression to the result.
     */
    public final void calculate() {
        String leftStr = "";
        String rightStr = "";

        char op = 0;
        int len = this.expression.length();
        for (int i = 0; i < len; i++) {
            char c = this.expression.charAt(i);
            // The op == 0 test makes only the first operator split; later signs go into rightStr,
            // so "5*-3" gives a right operand of "-3".
            if (i > 0 && op == 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                op = c;
            } else {
                if (op != 0) {
                    rightStr += c;
                } else {
                    leftStr += c;
                }
            }
        }

        CalcHistoryTable table = CalcHistoryTable.getInstance(Application.getInstance());
        CalcHistoryTable.CalcHistoryRow lastRow;
        int rowCount = table.getCount(Application.getInstance());

        if (leftStr.length() > 0 && rightStr.length() == 0) {
            if (op != 0) { // left op
                this.expression += leftStr;
                rightStr = leftStr;
            } else if (rowCount > 0 && justEvaluated) { // operator sequence
                lastRow = table.getLastRow(Application.getInstance());
                String lastExpression = lastRow.expression;
                int index = indexOfOperator(lastExpression);
                // Reads the operator and right operand back from the saved expression, so a saved
                // "2+3" gives '+' and "3".
                op = lastExpression.charAt(index);
                rightStr = lastExpression.substring(index + 1, lastExpression.length());
                this.expression += op + rightStr;
            }
        }

        if (leftStr.length() > 0 && op != 0 && rightStr.length() == 0) {
            this.expression += leftStr;
            rightStr = leftStr;
        }

        // Set before the operator branches, so the no-operator case and every success end as
        // CALCULATED. The error branches overwrite it, while resultShown stays true either way.
        status = CalcStatus.CALCULATED;
        resultShown = true;

        // A bare number evaluates to itself, and no history row is written.
        if (op == 0) {
            lastResult = leftStr;
        } else if (op == '+') {
            if (rightStr.length() == 0) {
                status = CalcStatus.WRONG_FORMAT;
            } else {
                BigDecimal leftBig = new BigDecimal(leftStr);
                BigDecimal rightBig = new BigDecimal(rightStr);
                BigDecimal resultBig = leftBig;
                resultBig = resultBig.add(rightBig);
                resultBig = resultBig.stripTrailingZeros();
                LogUtils.logInfo("Calculator", "calc. plus result: " + resultBig.toPlainString());

                lastResult = resultBig.toPlainString();
                saveHistory();

                expression = lastResult;
                justEvaluated = true;
            }
        } else if (op == '-') {
            if (rightStr.length() == 0) {
                status = CalcStatus.WRONG_FORMAT;
            } else {
                BigDecimal leftBig = new BigDecimal(leftStr);
                BigDecimal rightBig = new BigDecimal(rightStr);
                BigDecimal resultBig = leftBig;
                resultBig = resultBig.subtract(rightBig);
                resultBig = resultBig.stripTrailingZeros();
                LogUtils.logInfo("Calculator", "calc minus result: " + resultBig.toPlainString());

                lastResult = resultBig.toPlainString();
                saveHistory();

                expression = lastResult;
                justEvaluated = true;
            }
        } else if (op == '*') {
            if (rightStr.length() == 0) {
                status = CalcStatus.WRONG_FORMAT;
            } else {
                BigDecimal leftBig = new BigDecimal(leftStr);
                BigDecimal rightBig = new BigDecimal(rightStr);
                BigDecimal resultBig = leftBig;
                resultBig = resultBig.multiply(rightBig);
                resultBig = resultBig.stripTrailingZeros();
                LogUtils.logInfo("Calculator", "calc multiply result: " + resultBig.toPlainString());

                lastResult = resultBig.toPlainString();
                saveHistory();

                expression = lastResult;
                justEvaluated = true;
            }
        } else if (op == '/') {
            if (rightStr.length() == 0) {
                status = CalcStatus.WRONG_FORMAT;
            } else if (new BigDecimal(rightStr).signum() == 0) {
                status = CalcStatus.INVALID_OP;
            } else {
                try {
                    BigDecimal leftBig = new BigDecimal(leftStr);
                    BigDecimal rightBig = new BigDecimal(rightStr);
                    BigDecimal resultBig = leftBig;
                    // MathContext(10) limits the quotient to 10 significant digits, so 2 ÷ 3 gives
                    // 0.6666666667. Without it, a quotient that never terminates would make
                    // BigDecimal throw.
                    resultBig = resultBig.divide(rightBig, new MathContext(10, RoundingMode.HALF_EVEN));
                    resultBig = resultBig.stripTrailingZeros();
                    LogUtils.logInfo("Calculator", "calc divide result: " + resultBig.toPlainString());
                    lastResult = resultBig.toPlainString();

                    LogUtils.logInfo("Calculator", "divide: " + lastResult);

                    saveHistory();

                    expression = lastResult;
                    justEvaluated = true;
                } catch (ArithmeticException e) {
                    e.printStackTrace();
                    status = CalcStatus.UNKNOWN_ERROR;
                }
            }
        }
    }

    /**
     * Writes a row with id -1 and the current expression, result and info, then calls the
     * listener. calculate calls this before replacing the expression, so the row keeps the full
     * "left op right" text that the repeat branch in calculate later parses.
     */
    private void saveHistory() {
        PApplication app = Application.getInstance();
        // Save calculated history to table.
        CalcHistoryTable table = CalcHistoryTable.getInstance(app);
        CalcHistoryTable.CalcHistoryRow row = new CalcHistoryTable.CalcHistoryRow();
        row.id = -1;
        row.expression = expression;
        row.result = lastResult;
        row.info = info;
        table.insert(app, row);

        // Notify the listener that a calculation was stored
        if (listener != null) {
            listener.onCompleted();
        }
    }

    public final int getStatus() {
        return status;
    }

    public final int getOverflowType() {
        return overflowType;
    }

    /**
     * Maps each of the five error statuses to its string resource. Any other status, including
     * NORMAL and CALCULATED, gives an empty string.
     */
    public final String getErrorMessage(Context context) {
        return status == CalcStatus.INVALID_OP ? context.getString(R.string.error_invalid_op) :
                status == CalcStatus.WRONG_FORMAT ? context.getString(R.string.error_wrong_format) :
                        status == CalcStatus.UNKNOWN_ERROR ? context.getString(R.string.error_unknown) :
                                status == CalcStatus.POSITIVE_INFINITY ? context.getString(R.string.error_positive_infinity) :
                                        status == CalcStatus.NEGATIVE_INFINITY ? context.getString(R.string.error_negative_infinity) :
                                                "";
    }

    /**
     * Reads the newest history row and formats its expression with exponential set to true. It
     * returns "" when there is no row.
     */
    public static String getLastHistory() {
        CalcHistoryTable.CalcHistoryRow row = CalcHistoryTable.getInstance(Application.getInstance())
                .getLastRow(Application.getInstance());
        if (row == null) {
            return "";
        } else {
            return formatNumber(row.expression, true);
        }
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final String getExpression() {
        return expression;
    }

    /**
     * Text before the first operator, or the whole expression when there is none, so "-5*3" gives
     * "-5".
     */
    private String getLeftOperand() {
        String leftStr;
        int index = indexOfOperator(this.expression);
        if (index > 0) {
            leftStr = this.expression.substring(0, index);
        } else {
            leftStr = this.expression.substring(0, this.expression.length());
        }
        return leftStr;
    }

    public final String getExpressionText() {
        return formatNumber(this.expression.substring(0, this.expression.length()), false);
    }

    /**
     * Text after the first operator. It is "" both when there is no operator and when the
     * expression ends with one.
     */
    private String getRightOperand() {
        String rightStr = "";
        int index = indexOfOperator(this.expression);
        if (index > 0) {
            rightStr = this.expression.substring(index + 1, this.expression.length());
        }
        return rightStr;
    }

    /**
     * Formats lastResult with exponential set to true, unlike getDisplay.
     */
    public final String getLastResultText() {
        return NumberUtils.formatNumber(lastResult, true);
    }

    public final String getDisplay() {
        return formatNumber(this.expression, false);
    }

    private static String formatForDisplay(String expression) {
        return formatNumber(expression, false);
    }

    /**
     * Splits at the first operator after position 0 and shows *, / and - as ×, ÷ and −. When
     * exponential is false, the left operand's flag comes from isLongNumber, while the right operand
     * always gets exponential as passed. A trailing operator is shown with nothing after it.
     */
    public static String formatNumber(String expression, boolean exponential) {
        String result = "";
        String text = "";
        int index = 0;

        int len = expression.length();
        for (int i = 0; i < len; i++) {
            char c = expression.charAt(i);
            // The index == 0 test stops after the first operator, so in "5*-3" the '-' is not
            // drawn as −. It stays inside the right operand text taken below.
            if (i > 0 && index == 0 && (c == '+' || c == '-' || c == '*' || c == '/')) {
                text = expression.substring(0, i);
                boolean longNumber = isLongNumber(new BigDecimal(text));
                result += NumberUtils.formatNumber(text, exponential ? true : longNumber);

                index = i;
                result += (c == '*' ? '×' : (c == '/' ? '÷' : (c == '-' ? '−' : c)));
            }
        }

        int idx = Math.max(0, index);

        if (index > 0) {
            text = expression.substring(idx + 1, len);
            if (text.length() > 0) {
                isLongNumber(new BigDecimal(text));
                result += NumberUtils.formatNumber(text, exponential);
            }
        } else {
            // With no operator, the whole text is formatted as one number.
            text = expression.substring(0, len);
            boolean longNumber = isLongNumber(new BigDecimal(text));
            result += NumberUtils.formatNumber(text, exponential ? true : longNumber);
        }

        return result;
    }

    /**
     * Replaces the expression as given, without validation, and resets the status to NORMAL.
     * resultShown, justEvaluated and info are kept. getDisplay parses each operand with new
     * BigDecimal, so the text must be a number, optionally followed by an operator and a second
     * number.
     */
    public final String setExpression(String exp) {
        expression = exp;
        status = CalcStatus.NORMAL;
        return getDisplay();
    }
}
