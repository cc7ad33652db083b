/*
 * Routes keypad presses for the interest calculator. CLEAR in all-clear state resets the inputs,
 * and RESULT runs the calculation. Any other key goes to the focused edit field, and then a
 * refresh is scheduled. Returning false leaves DEL unhandled while the right drawer is open.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class InterestKeyHandler implements KeypadListener {
    final InterestFragment calculator; InterestKeyHandler(InterestFragment fragment) {calculator = fragment;}
    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // CLEAR in all-clear mode resets every field
        if (key == KeypadKey.CLEAR && calculator.keypadView.getClearButtonState() == 0) {
            calculator.clearAllInputs();
            return true;
        }
        // The cast requires the fragment's host to be MainActivity.
        if (key == KeypadKey.DEL
                && ((MainActivity)calculator.attachedActivity).isRightDrawerOpen()) {
            return false;
        }
        if (key == KeypadKey.RESULT) {
            calculator.calcInterest(true, true);
            return true;
        }
        // Each field is checked independently, and calculator is passed along with the key.
        if (calculator.depositEdit.isFocused())
            calculator.depositEdit.setKey(key, calculator);
        if (calculator.initialDepositEdit.isFocused())
            calculator.initialDepositEdit.setKey(key, calculator);
        if (calculator.monthlyDepositEdit.isFocused())
            calculator.monthlyDepositEdit.setKey(key, calculator);
        if (calculator.periodEdit.isFocused())
            calculator.periodEdit.setKey(key, calculator);
        if (calculator.interestRateEdit.isFocused())
            calculator.interestRateEdit.setKey(key, calculator);
        // The tax-rate field receives keys only outside the Korean locale.
        if (!InterestFragment.isKoreanLocale() &&
                calculator.taxRateEdit.isFocused()) {
            calculator.taxRateEdit.setKey(key, calculator);
        }
        // Runs for every routed key, even when no field had focus.
        calculator.scheduleRefresh();
        return true;
    }
}
