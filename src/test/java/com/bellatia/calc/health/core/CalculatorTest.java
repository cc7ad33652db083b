/*
 * Feeds key presses into a Calculator and checks the expression text, status and side outputs that
 * each sequence leaves. The cases cover chaining, repeated equals, percent, memory, functions,
 * rounding and error states.
 */
package com.bellatia.calc.health.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bellatia.calc.health.ui.view.KeypadKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * JUnit builds a new test instance for each test, so each test starts with a new engine.
     */
    private final Calculator engine = new Calculator();

    /** Types a number key by key, "-" as the ± key. */
    private void type(String number) {
        // Digits go in by value, so "200" is three presses 2, 0, 0; a leading "-" presses ± before
        // any digit.
        for (char c : number.toCharArray()) {
            if (c == '.') engine.pressDecimal();
            else if (c == '-') engine.pressOperator("±");
            else engine.pressDigit(c - '0');
        }
    }

    @Test
    public void operationsRunOneAtATimeFromLeftToRight() {
        type("2");
        engine.pressOperator("+");
        type("3");
        // The operator first evaluates the pending 2+3, so the returned display shows 5 followed
        // by the new operator drawn as ×.
        assertEquals("5×", engine.pressOperator("*"));
        type("4");
        engine.calculate();
        assertEquals(CalcStatus.CALCULATED, engine.getStatus());
        assertEquals("20", engine.getLastResultText());
        assertEquals("5×4", Calculator.getLastHistory());

        // "=" again repeats the last operation; a trailing operator takes the left operand.
        engine.calculate();
        // Here the stored ×4 takes 20 to 80; below, "80/" divides 80 by 80 to give 1.
        assertEquals("80", engine.getExpression());
        engine.pressOperator("/");
        engine.calculate();
        assertEquals("1", engine.getExpression());
        engine.setExpression("2/3");
        engine.calculate();
        // 2/3 is cut to ten decimal places, with the last digit rounded up.
        assertEquals("0.6666666667", engine.getExpression());
    }

    @Test
    public void percentTakesItsShareOfTheLeftOperandOnlyForPlusAndMinus() {
        type("200");
        engine.pressOperator("+");
        type("10");
        // After + the percent becomes 10% of 200, that is 20; after × it is only divided by 100,
        // and 50 on its own becomes 0.5.
        assertEquals("200+20", engine.pressOperator("%"));
        assertEquals("200 × 10% = 20", engine.getInfo());
        engine.calculate();
        assertEquals("220", engine.getExpression());

        engine.setExpression("200*10");
        engine.pressOperator("%");
        assertEquals("200*0.1", engine.getExpression());
        engine.setExpression("50");
        engine.pressOperator("%");
        assertEquals("0.5", engine.getExpression());
    }

    @Test
    public void memoryKeysAddSubtractRecallAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        type("5");
        engine.updateMemory(context, true);
        engine.setExpression("3+4");
        // Memory holds 5; 3+4 is evaluated to 7 and added, giving 12, and M- of 2 then leaves 10.
        assertEquals("12", engine.updateMemory(context, true).toPlainString());
        engine.setExpression("2");
        assertEquals("10", engine.updateMemory(context, false).toPlainString());

        engine.setExpression("1+");
        assertEquals("1+10", engine.recallMemory(context));
        engine.clearMemory(context);
        engine.recallMemory(context);
        // Recall replaces the operand being typed instead of appending to it, so the cleared 0
        // overwrites the 10 recalled before.
        assertEquals("1+0", engine.getExpression());
    }

    @Test
    public void functionsApplyToTheOperandBeingTyped() {
        type("-30");
        engine.pressFunction(KeypadKey.SIN);
        // sin(-30) = -0.5 shows that angles are in degrees; the CALCULATED status makes the next
        // digit start a new number.
        assertEquals("-0.5", engine.getExpression());
        assertEquals(CalcStatus.CALCULATED, engine.getStatus());
        type("5");
        assertEquals("5", engine.getExpression());

        engine.pressOperator("+");
        type("4");
        engine.pressFunction(KeypadKey.SQUARE);
        // Only the operand being typed is squared, 4 to 16, while the 5+ before it stays.
        assertEquals("5+16", engine.getExpression());
        engine.setExpression("0.1");
        engine.pressFunction(KeypadKey.SQUARE);
        assertEquals("0.01", engine.getExpression());
    }

    @Test
    public void deletingFromAResultOfMoreThanTenDecimalsRoundsItToTen() {
        engine.setExpression("1/3000");
        engine.calculate();
        // The result shows 13 decimals; deleting one character would leave 12, but the engine
        // rounds to ten instead.
        assertEquals("0.0003333333333", engine.getExpression());
        engine.deleteLast();
        assertEquals("0.0003333333", engine.getExpression());
    }

    @Test
    public void invalidOperationsReachAnErrorStateAndKeepTheExpression() {
        Context context = RuntimeEnvironment.getApplication();
        type("5");
        engine.pressOperator("/");
        type("0");
        engine.calculate();
        assertEquals(CalcStatus.INVALID_OP, engine.getStatus());
        assertEquals("Invalid operation", engine.getErrorMessage(context));
        assertEquals("5/0", engine.getExpression());
        type(".0");
        engine.calculate();
        assertEquals(CalcStatus.INVALID_OP, engine.getStatus());
        // an operator after it evaluates again and keeps the division and its error
        engine.pressOperator("+");
        // Neither the typed .0 nor the + clears the division by zero, and the + is not appended.
        assertEquals("5/0.0", engine.getExpression());
        assertEquals(CalcStatus.INVALID_OP, engine.getStatus());

        engine.setExpression("-4");
        engine.pressFunction(KeypadKey.ROOT);
        assertEquals(CalcStatus.INVALID_OP, engine.getStatus());
        engine.setExpression("0");
        engine.pressFunction(KeypadKey.LOG);
        // log 0 gets its own NEGATIVE_INFINITY status rather than INVALID_OP, and the operand
        // stays as typed.
        assertEquals(CalcStatus.NEGATIVE_INFINITY, engine.getStatus());
        assertEquals("0", engine.getExpression());
    }
}
