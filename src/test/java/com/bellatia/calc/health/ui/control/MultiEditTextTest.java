/*
 * Drives MultiEditText the way the keypad does, one key at a time, and checks both the formatted
 * text it shows and the raw expression it evaluates. It also checks NumericTextWatcher's grouping
 * on a plain EditText. JUnit builds a new instance per test, so each test gets a fresh field and
 * listener. The listener records every length and expression it is told, so a test can assert on
 * the trail of notifications.
 */
package com.bellatia.calc.health.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.bellatia.calc.health.ui.view.KeypadKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiEditTextTest {

    private final MultiEditText edit = new MultiEditText(RuntimeEnvironment.getApplication());
    /**
     * Collects "length:expression " entries in call order, and only the currency test reads it.
     */
    private final StringBuilder told = new StringBuilder();
    private final ValueChangeListener listener = new ValueChangeListener() {
        @Override
        public void onValueChanged(int length, String expression) {
            told.append(length).append(':').append(expression).append(' ');
        }
    };

    /** Feeds keys as the fragments' keypad listeners do: one setKey(key, fragment) per tap. */
    private void tap(KeypadKey... keys) {
        for (KeypadKey key : keys) {
            edit.setKey(key, listener);
        }
    }

    private String shown() {
        return edit.getText().toString();
    }

    @Test
    public void typedAmountShowsWithTheUsersCurrencyAndEvaluates() {
        // commit writes the prefix and postfix synchronously, so they are in place before the taps
        // format the amount.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("setting_my_currency_prefix", "€").putString("setting_my_currency_postfix", " EUR").commit();
        edit.setFormatType(FormatType.CURRENCY);
        tap(KeypadKey.NUM1, KeypadKey.NUM2, KeypadKey.NUM3, KeypadKey.NUM4, KeypadKey.DOT, KeypadKey.NUM5);
        assertEquals("€1,234.5 EUR", shown());
        assertEquals(1234.5, edit.evaluateOrZero(), 0);

        tap(KeypadKey.MULTIPLY, KeypadKey.NUM00, KeypadKey.NUM2);
        assertEquals("€1,234.5×2 EUR", shown());
        assertEquals(2469, edit.evaluateOrZero(), 0);
        // The listener gets the raw expression with * rather than ×, and its length: "1234.5*" is
        // 7 characters. After an operator, NUM00 adds a single 0, and the next digit replaces that
        // leading zero instead of following it.
        assertTrue(told.toString().endsWith("7:1234.5* 8:1234.5*0 8:1234.5*2 "));

        // Switching to percent keeps the currency prefix but drops the postfix, as "€7%" shows.
        edit.setFormatType(FormatType.PERCENT);
        tap(KeypadKey.CLEAR, KeypadKey.NUM7);
        assertEquals("€7%", shown());
    }

    @Test
    public void anOperatorSettlesThePendingOneAndTheResultKeyCollapses() {
        // With this limit, 8 followed by two zeros makes 800, and the third zero, which would be a
        // fourth digit, is dropped.
        edit.setDigitLimit(3, 1);
        tap(KeypadKey.NUM2, KeypadKey.PLUS, KeypadKey.NUM3, KeypadKey.MULTIPLY);
        assertEquals("5×", shown());
        // An operator right after another replaces it.
        tap(KeypadKey.MINUS, KeypadKey.NUM8);
        assertEquals("5−8", shown());
        assertEquals(-3, edit.evaluateOrZero(), 0);
        // A digit past the limit is refused and the expression kept.
        tap(KeypadKey.NUM0, KeypadKey.NUM0, KeypadKey.NUM0);
        // getExpression gives the raw form with an ASCII minus, while the shown text uses "−".
        assertEquals("5-800", edit.getExpression());

        // RESULT as the keypad listeners send it: collapse what is pending.
        assertTrue(edit.collapseOperation());
        // The pending 5-800 is evaluated to -795 and replaces the expression, so the call returns
        // true, and a second call with nothing pending returns false.
        assertEquals("-795", edit.getExpression());
        assertEquals("-795", shown());
        assertFalse(edit.collapseOperation());
        tap(KeypadKey.DIVIDE);
        assertTrue(edit.collapseOperation());
        // A trailing operator with no right operand collapses by dropping the operator, and the
        // call still returns true.
        assertEquals("-795", edit.getExpression());
    }

    @Test
    public void anAmountBeyondTheIntRangeKeepsItsDigits() {
        edit.setDigitLimit(12, 2);
        // One key followed by five double-zero keys gives 1 and ten zeros, above Integer.MAX_VALUE
        // (2,147,483,647), and every digit must survive.
        tap(KeypadKey.NUM1, KeypadKey.NUM00, KeypadKey.NUM00, KeypadKey.NUM00, KeypadKey.NUM00, KeypadKey.NUM00);
        assertEquals("10000000000", edit.getExpression());
        assertEquals("10,000,000,000", shown());
    }

    @Test
    public void numericWatcherGroupsTheTypedNumber() {
        EditText cost = new EditText(RuntimeEnvironment.getApplication());
        cost.addTextChangedListener(new NumericTextWatcher(cost));
        cost.setText("1234567.05");
        assertEquals("1,234,567.05", cost.getText().toString());
        // The extra third decimal is kept as typed: the grouping touches only the integer part and
        // does not round the fraction.
        cost.getText().append("9");
        assertEquals("1,234,567.059", cost.getText().toString());
        // A lone minus sign, the start of a negative number, is left as it is.
        cost.setText("-");
        assertEquals("-", cost.getText().toString());
    }
}
