/*
 * Keeps a calculator entry in the expression field as a left operand, an optional + - * / operator
 * and an optional right operand, with '.' as decimal separator. It displays each operand formatted
 * on its own, the operator as a typographic symbol, and the setFormatType prefix and suffix around
 * the whole. setKey is the main input path: it edits the expression for a keypad key, normalizes
 * leading zeros, undoes the key if the DecimalInputFilter rejects an operand, redraws, and reports
 * to a ValueChangeListener. A new operator or sign change first collapses a pending operation
 * through collapseOperation, and evaluate computes the value without touching the display.
 */
package com.bellatia.calc.health.ui.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.utils.DecimalInputFilter;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.LogUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MultiEditText extends EditText {
	/**
	 * Stored by setFormatType and read there only to choose the affixes.
	 */
	private int formatType;
	private String prefix;
	private String suffix;
	
	/**
	 * The display is rebuilt from this value by setKey and the setTextWithFormat family, and
	 * evaluate and collapseOperation parse it. Operators are stored as ASCII + - * /, and a minus
	 * at the start marks a negative left operand.
	 */
	private String expression;
	
	private int digitLimit;
	/**
	 * When zero, setKey ignores the DOT key; defaults to 2.
	 */
	private int decimalLimit;
	/**
	 * Null until setDigitLimit; while null, setKey applies no limit check.
	 */
	private DecimalInputFilter limiter;

	public MultiEditText(Context context) {
		super(context);
		initView(context);
	}

	public MultiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MultiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initView(Context context) {
		formatType = FormatType.NORMAL;
		prefix = "";
		suffix = "";
		
		expression = "";
		
		digitLimit = 10;
		decimalLimit = 2;
		
		if (!isInEditMode() && !SettingPref.isUseSystemFont(context)) {
			setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
		
		// On Lollipop and later, gaining focus does not raise the soft keyboard.
		if (DeviceUtils.hasLollipopApi)
			setShowSoftInputOnFocus(false);
		
		requestFocus();
		
		// Reapplies the selectable, cursorless mode each time the view gains focus; the
		// requestFocus above runs before this listener exists, so it does not trigger it.
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					setFocusOnly();
				}
			}
		});
	}
	
	/**
	 * From Honeycomb on, the input type is text and the text is selectable; older platforms get no
	 * input type and stay focusable. The cursor is hidden either way.
	 */
	public void setFocusOnly() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setRawInputType(InputType.TYPE_CLASS_TEXT);
			setTextIsSelectable(true);
		} else {
			setRawInputType(InputType.TYPE_NULL);
			setFocusable(true);
		}
		setCursorVisible(false);
	}

	/**
	 * setDigitLimit(10, 2) stores digitLimit 12 and decimalLimit 2 and builds a new
	 * DecimalInputFilter(10, 2) that replaces any earlier one; a decimal of 0 also disables the
	 * DOT key.
	 */
	public void setDigitLimit(int digit, int decimal) {
		digitLimit = digit + decimal;
		decimalLimit = decimal;
		limiter = new DecimalInputFilter(digit, decimal);
	}

	public void setFormatType(int type) {
		setFormatType(type, null, null);
	}

	/**
	 * CURRENCY takes both affixes from the saved currency setting and ignores the arguments;
	 * PERCENT only sets the suffix to '%' and keeps the prefix already there; other types use the
	 * arguments, null meaning empty, and a suffix gets a leading space, so "kg" becomes " kg". The
	 * current text is not redrawn.
	 */
	public void setFormatType(int type, String prefix, String suffix) {
		this.formatType = type;
		if (formatType == FormatType.CURRENCY) {
			final String[] affixes = SettingPref.getMyCurrencyAffixes(getContext());
			this.prefix = affixes[0];
			this.suffix = affixes[1];
		} else if (formatType == FormatType.PERCENT) {
			this.suffix = "%";
		} else {
			if (prefix == null)
				this.prefix = "";
			else
				this.prefix = prefix;
			if (suffix == null)
				this.suffix = "";
			else
				this.suffix = " " + suffix;
		}
	}
	
	/***
	 * 문자열을 숫자 포맷으로 출력
	 * @param text 계산식
	 */
	public void setTextWithFormat(String text) {
		// Locale decimal separators become '.' so that splitOperands and the parsers see one form;
		// null is treated as empty, which clears both the expression and the display.
		expression = text != null ? text.replace(NumberUtils.decimalSeparator(), ".") : "";
		if (expression.length() == 0) {
			setText("");
			return;
		}
		// Each operand is formatted separately and the operator is swapped for its display symbol,
		// so the grouping never spans the operator.
		String operand[] = splitOperands(expression);
		String formattedText = NumberUtils.formatGrouped(operand[0]);
		if (operand[1] != null) {
			formattedText += toDisplayOperator(operand[1]);
		}
		if (operand[2] != null) {
			formattedText += NumberUtils.formatGrouped(operand[2]);
		}

		LogUtils.logInfo("MultiEditText", "setTextWithFormat: " + formattedText);
		// The prefix and suffix wrap the whole expression, not each operand.
		setText(String.format("%s%s%s", prefix, formattedText, suffix));
		moveCursorToEnd();
	}

	/***
	 * 문자열을 숫자 포맷으로 출력 (fraction 이하 0 짜름)
	 * @param text 계산식
	 * @param fraction
	 */
	@Deprecated
	public void setTextWithFormat(String text, int fraction) {
		expression = text != null ? text.replace(NumberUtils.decimalSeparator(), ".") : "";
		if (expression.length() == 0) {
			setText("");
			return;
		}
		String operand[] = splitOperands(expression);
		// fraction goes to NumberUtils.formatWithDecimals together with the unparsed operand
		// string.
		String formattedText = NumberUtils.formatWithDecimals(operand[0], fraction);
		if (operand[1] != null) {
			formattedText += toDisplayOperator(operand[1]);
		}
		if (operand[2] != null) {
			formattedText += NumberUtils.formatWithDecimals(operand[2], fraction);
		}

		LogUtils.logInfo("MultiEditText", "setTextWithFormat: " + formattedText);
		setText(String.format("%s%s%s", prefix, formattedText, suffix));
		moveCursorToEnd();
	}

	/***
	 * 값(long)을 숫자 포맷(0 짜름)으로 출력
	 * @param value
	 */
	public void setLongWithFormatStripZeros(long value) {
		setTextWithFormatStripZeros(String.valueOf(value));
	}
	
	/***
	 * 값(double)을 숫자 포맷(0 짜름)으로 출력
	 * @param value
	 */
	public void setDoubleWithFormatStripZeros(double value) {
		// The double is turned into a string by NumberUtils.formatFixed, which the string overload
		// then parses again.
		setTextWithFormatStripZeros(NumberUtils.formatFixed(value));
	}

	/***
	 * 문자열을 숫자 포맷(0 짜름)으로 출력
	 * @param text 계산식
	 */
	public void setTextWithFormatStripZeros(String text) {
		expression = text != null ? text.replace(NumberUtils.decimalSeparator(), ".") : "";
		if (expression.length() == 0) {
			setText("");
			return;
		}
		String operand[] = splitOperands(expression);
		// Unlike setTextWithFormat, each operand is parsed to a double and reformatted with
		// formatDouble, so the shown digits come from the parsed number rather than from the typed
		// text.
		String formattedText = NumberUtils.formatDouble(NumberUtils.parseDouble(operand[0]));
		if (operand[1] != null) {
			formattedText += toDisplayOperator(operand[1]);
		}
		if (operand[2] != null) {
			formattedText += NumberUtils.formatDouble(NumberUtils.parseDouble(operand[2]));
		}

		LogUtils.logInfo("MultiEditText", "setTextWithFormatStripZeros: " + formattedText);
		setText(String.format("%s%s%s", prefix, formattedText, suffix));
		moveCursorToEnd();
	}

	/***
	 * 값(long)을 숫자 포맷(0 짜름)으로 출력
	 * @param value
	 * @param fraction
	 */
	@Deprecated
	public void setLongWithFormatStripZeros(long value, int fraction) {
		setTextWithFormatStripZeros(String.valueOf(value), fraction);
	}

	/***
	 * 값(double)을 숫자 포맷(0 짜름)으로 출력
	 * @param value
	 * @param fraction
	 */
	@Deprecated
	public void setDoubleWithFormatStripZeros(double value, int fraction) {
		setTextWithFormatStripZeros(NumberUtils.formatFixed(value), fraction);
	}

	/***
	 * 문자열을 숫자 포맷(0 짜름)으로 출력
	 * @param text 계산식
	 * @param fraction
	 */
	@Deprecated
	public void setTextWithFormatStripZeros(String text, int fraction) {
		expression = text.replace(NumberUtils.decimalSeparator(), ".");
		if (expression.length() == 0) {
			setText("");
			return;
		}
		String operand[] = splitOperands(expression);
		// Same flow as the one-argument version, with fraction handed to formatWithDigits.
		String formattedText = NumberUtils.formatWithDigits(
				NumberUtils.parseDouble(operand[0]), fraction);
		if (operand[1] != null) {
			formattedText += toDisplayOperator(operand[1]);
		}
		if (operand[2] != null) {
			formattedText += NumberUtils.formatWithDigits(
					NumberUtils.parseDouble(operand[2]), fraction);
		}

		LogUtils.logInfo("MultiEditText", "setTextWithFormatStripZeros: " + formattedText);
		setText(String.format("%s%s%s", prefix, formattedText, suffix));
		moveCursorToEnd();
	}

	/**
	 * Returns the raw expression, with ASCII operators and '.' separators, not the displayed text.
	 */
	public final String getExpression() {
		return expression;
	}
	
	public final double evaluateOrZero() {
		return evaluate(0);
	}
	
	/**
	 * With an operator, the operands are combined in double arithmetic: "12*3" gives 36.0, "12+"
	 * with no right operand gives 12.0, and "8/0" gives Infinity. Without an operator the whole
	 * expression goes to parseDoubleOrDefault, the only path that uses defaultValue.
	 */
	public final double evaluate(double defaultValue) {
		double result = 0;
		if (NumberUtils.hasOperator(expression)) {
			if (expression == null || expression.length() == 0) {
				return result;
			}
			String[] operands = splitOperands(expression);
			double leftValue = NumberUtils.parseDouble(operands[0]);

			if (operands[1] != null && operands[2] != null) {
				double rightValue = NumberUtils.parseDouble(operands[2]);
				String operator = operands[1];

				if (operator.equals("+")) {
					result = leftValue + rightValue;
				} else if (operator.equals("-")) {
					result = leftValue - rightValue;
				} else if (operator.equals("*")) {
					result = leftValue * rightValue;
				} else if (operator.equals("/")) {
					result = leftValue / rightValue;
				}
			} else {
				result = leftValue;
			}
		} else {
			result = NumberUtils.parseDoubleOrDefault(expression, defaultValue);
		}
		return result;
	}
	
	public final void clear() {
		expression = "";
		setText("");
	}
	
	/**
	 * Tries operators in a fixed order: '+', then a minus found by NumberUtils.hasInnerMinus, then
	 * '*', then '/'. It returns {left, operator, right}, with null for missing parts. A leading
	 * minus is stripped before splitting and put back, so "-5-3" yields {"-5", "-", "3"}.
	 * String.split drops trailing empty strings, so "12+" yields {"12", "+", null}.
	 */
	private static String[] splitOperands(String text) {
		String operator = null;
		String[] operands = {text};
		if (text.contains("+")) {
			operator = "+";
			operands = text.split("\\+");
		} else if (NumberUtils.hasInnerMinus(text)) {
			operator = "-";
			if (text.startsWith("-")) {
				operands = text.substring(1, text.length()).split("-");
				operands[0] = "-" + operands[0];
			} else {
				operands = text.split("-");
			}
		} else if (text.contains("*")) {
			operator = "*";
			operands = text.split("\\*");
		} else if (text.contains("/")) {
			operator = "/";
			operands = text.split("/");
		}
		// A lone operator splits into an empty array, so "+" becomes {"0", "+", null} instead of
		// failing on operands[0].
		if (operands.length == 0 && operator != null) {
			operands = new String[1];
			operands[0] = "0";
		}
		String leftStr = operands[0];
		String rightStr = operands.length > 1 ? operands[1] : null;
		return new String[] {leftStr, operator, rightStr};
	}
	
	/**
	 * Maps stored operators to display characters: '-' to the Unicode minus sign, '*' to the
	 * multiplication sign and '/' to the division sign. '+' is kept as is, and any other value,
	 * including null, gives null.
	 */
	private static String toDisplayOperator(String operator) {
		String displayOperator = null;
		if (operator != null) {
			if (operator.equals("+")) {
				displayOperator = "+";
			} else if (operator.equals("-")) {
				displayOperator = "\u2212";
			} else if (operator.equals("*")) {
				displayOperator = "\u00d7";
			} else if (operator.equals("/")) {
				displayOperator = "\u00f7";
			}
		}
		
		return displayOperator;
	}
	
	public void setKey(KeypadKey key) {
		setKey(key, null);
	}

	/**
	 * Applies a keypad key to the expression, refreshes the display and
	 * reports the resulting expression to the callback.
	 */
	public void setKey(KeypadKey key, ValueChangeListener callback) {
		// Snapshot restored below if the DecimalInputFilter rejects the edited operands.
		String oldExpression = expression;
		
		LogUtils.logInfo("MultiEditText", "setKey: " + key);
		
		if (key == KeypadKey.NUM1) {
			expression += "1";
		} else if (key == KeypadKey.NUM2) {
			expression += "2";
		} else if (key == KeypadKey.NUM3) {
			expression += "3";
		} else if (key == KeypadKey.NUM4) {
			expression += "4";
		} else if (key == KeypadKey.NUM5) {
			expression += "5";
		} else if (key == KeypadKey.NUM6) {
			expression += "6";
		} else if (key == KeypadKey.NUM7) {
			expression += "7";
		} else if (key == KeypadKey.NUM8) {
			expression += "8";
		} else if (key == KeypadKey.NUM9) {
			expression += "9";
		} else if (key == KeypadKey.NUM0) {
			expression += "0";
		} else if (key == KeypadKey.NUM00) {
			expression += "00";
		} else if (key == KeypadKey.DOT) {
			// Adds at most one '.' per operand and never without a digit before it: an empty
			// expression becomes "0.", and "12+" becomes "12+0.", with the zero written by the
			// default-locale NumberFormat.
			if (decimalLimit > 0) {
				String[] operand = splitOperands(expression);
				if (operand[1] == null) {
					if (expression.contains(".")) {
					} else {
						if (expression.length() == 0)
							expression += NumberFormat.getInstance().format(0L);
						expression += ".";
					}
				} else {
					if (operand[2] == null) {
						expression += NumberFormat.getInstance().format(0L) + ".";
					} else {
						if (operand[2].contains(".")) {
						} else {
							expression += ".";
						}
					}
				}
			}
		} else if (key == KeypadKey.DEL) {
			// Removes the last character; if only a minus sign is left, as when "-5" is shortened,
			// the expression is emptied.
			if (expression.length() > 0) {
				expression = expression.substring(0, expression.length() - 1);
				if (expression.equals("-"))
					expression = "";
			}
		} else if (key == KeypadKey.CLEAR) {
			expression = "";
		} else if (key == KeypadKey.PLUSMINUS) {
			// Empty or "0" becomes "-0". Otherwise a pending operation is collapsed first so that
			// BigDecimal parses a single number, and toPlainString avoids exponent notation:
			// "12.5" becomes "-12.5".
			if (expression.length() == 0 || expression.equals("0")) {
				expression = "-0";
			} else {
				if (NumberUtils.hasOperator(expression)) {
					collapseOperation();
				}
				BigDecimal bd = new BigDecimal(expression);
				bd = bd.negate();
				expression = bd.toPlainString();
			}
		} else if (key == KeypadKey.PLUS) {
			// A trailing operator is replaced rather than doubled, so "12-" followed by PLUS gives
			// "12+". A complete operation is first collapsed to its result, so "3*4" followed by
			// PLUS shows 12 and then '+'. The other operator keys below follow the same steps.
			if (NumberUtils.endsWithOperator(expression)) {
				expression = expression.substring(0, expression.length() - 1);
			} else {
				if (NumberUtils.hasOperator(expression)) {
					collapseOperation();
				}
			}
			expression += "+";
		} else if (key == KeypadKey.MINUS) {
			if (NumberUtils.endsWithOperator(expression)) {
				expression = expression.substring(0, expression.length() - 1);
			} else {
				if (NumberUtils.hasOperator(expression)) {
					collapseOperation();
				}
			}
			expression += "-";
		} else if (key == KeypadKey.MULTIPLY) {
			if (NumberUtils.endsWithOperator(expression)) {
				expression = expression.substring(0, expression.length() - 1);
			} else {
				if (NumberUtils.hasOperator(expression)) {
					collapseOperation();
				}
			}
			expression += "*";
		} else if (key == KeypadKey.DIVIDE) {
			if (NumberUtils.endsWithOperator(expression)) {
				expression = expression.substring(0, expression.length() - 1);
			} else {
				if (NumberUtils.hasOperator(expression)) {
					collapseOperation();
				}
			}
			expression += "/";
		}

		if (expression.length() == 0) {
			setText("");
		} else {
			// Each operand goes through NumberUtils.normalizeLeadingZero, and the expression is
			// split again only if that changed it.
			String[] operand = splitOperands(expression);
			// keep a trailing decimal point after normalizing each operand
			String newExpression =
				NumberUtils.normalizeLeadingZero(operand[0]) +
				(operand[0].endsWith(".") ? "." : "");
			if (operand[1] != null)
				newExpression += operand[1];
			if (operand[2] != null) {
				newExpression += NumberUtils.normalizeLeadingZero(operand[2]) +
						(operand[2].endsWith(".") ? "." : "");
			}
			if (!expression.equals(newExpression)) {
				expression = newExpression;
				operand = splitOperands(expression);
			}
			
			// DEL and CLEAR skip the check, so input can always be shortened; any other key that
			// leaves an operand rejected by the filter is undone by restoring oldExpression.
			if (limiter != null && key != KeypadKey.DEL && key != KeypadKey.CLEAR) {
				if (operand[2] != null) {
					if (limiter.isInvalid(operand[0]) || limiter.isInvalid(operand[2])) {
						expression = oldExpression;
						operand = splitOperands(expression);
					}
				} else if (limiter.isInvalid(operand[0])) {
					expression = oldExpression;
					operand = splitOperands(expression);
				}
			}

			// Renders the same way as setTextWithFormat, from the normalized and checked
			// expression.
			String formattedText = NumberUtils.formatGrouped(operand[0]);
			if (operand[1] != null)
				formattedText += toDisplayOperator(operand[1]);
			if (operand[2] != null)
				formattedText += NumberUtils.formatGrouped(operand[2]);

			LogUtils.logInfo("MultiEditText", "setKey: " + formattedText);
			setText(String.format("%s%s%s", prefix, formattedText, suffix));
			moveCursorToEnd();
		}

		// The callback also fires when the expression is empty and when a rejected key left it
		// unchanged; it receives the expression's length and the expression itself.
		if (callback != null) {
			callback.onValueChanged(expression.length(), expression);
		}
	}
	
	/**
	 * Returns false and changes nothing when there is no operator. With an operator but no right
	 * operand, the operator is dropped, so "12+" becomes "12". Otherwise the operands are combined
	 * in double arithmetic, and the result, passed through formatFixed and setTextWithFormat,
	 * replaces both the expression and the display.
	 */
	public final boolean collapseOperation() {
		boolean collapsed = false;
		if (expression == null || expression.length() == 0) {
			return collapsed;	
		}
		final String[] operands = splitOperands(expression);
		if (operands[1] != null) {
			if (operands[2] == null) {
				setTextWithFormat(operands[0]);
				collapsed = true;
			} else {
				double leftValue = NumberUtils.parseDouble(operands[0]);
				double rightValue = NumberUtils.parseDouble(operands[2]);
				String operator = operands[1];
				double result = 0;
				
				if (operator.equals("+")) {
					result = leftValue + rightValue;
				} else if (operator.equals("-")) {
					result = leftValue - rightValue;
				} else if (operator.equals("*")) {
					result = leftValue * rightValue;
				} else if (operator.equals("/")) {
					result = leftValue / rightValue;
				}				
				setTextWithFormat(NumberUtils.formatFixed(result));
				collapsed = true;
			}
		}
		
		return collapsed;
	}

    /**
     * Places a collapsed selection after the last character of the shown text, suffix included.
     */
    private void moveCursorToEnd() {
        final int pos = getText().length();
        setSelection(pos, pos);
    }

}
