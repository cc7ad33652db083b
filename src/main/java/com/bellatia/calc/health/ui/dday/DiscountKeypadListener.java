/*
 * Routes each keypad press on the discount screen. Clear with a clear-button state of 0 resets the
 * layout, DEL is declined while the right drawer is open, and RESULT runs the discount calculation
 * and save. Other keys go to whichever amount or rate field has focus, and the minus-amount and
 * final-amount fields are kept paired as principal minus the other one, formatted to the
 * currency's decimal digits. Afterwards the screen is asked to update and the key is reported as
 * consumed.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;

final class DiscountKeypadListener implements com.bellatia.calc.health.ui.view.KeypadListener {
    private final DiscountFragment screen;

    DiscountKeypadListener(DiscountFragment screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Only a clear-button state of 0 resets the whole layout; other states let CLEAR fall
        // through to the focused field.
        if (key == KeypadKey.CLEAR && screen.keypad.getClearButtonState() == 0) {
            screen.resetLayout();
            return true;
        }

        // Returning false leaves DEL unhandled here while the right drawer is open.
        if (key == KeypadKey.DEL && ((MainActivity) screen.activity).isRightDrawerOpen()) {
            return false;
        }

        if (key == KeypadKey.RESULT) {
            DiscountFragment.calcDiscountAndSave(screen);
            return true;
        }

        if (screen.principalEdit.isFocused()) {
            screen.principalEdit.setKey(key, screen);
            // In rate mode a principal change re-derives one of the pair: if a minus amount is
            // set, final = principal minus it (10000 - 1500 = 8500); otherwise minus = principal -
            // final.
            if (screen.calcType == DiscountMode.DISCOUNT_RATE) {
                int currencyDigits = NumberUtils.currencyDecimalDigits();
                double principalValue = screen.principalEdit.evaluateOrZero();
                double minusAmountValue = screen.discountMinusAmountEdit.evaluateOrZero();
                double discountFinalAmountValue = screen.discountFinalAmountEdit.evaluateOrZero();

                if (minusAmountValue != 0) {
                    screen.discountFinalAmountEdit.setTextWithFormat(NumberUtils.formatFixedWithDigits(principalValue - minusAmountValue, currencyDigits));
                } else {
                    screen.discountMinusAmountEdit.setTextWithFormat(NumberUtils.formatFixedWithDigits(principalValue - discountFinalAmountValue, currencyDigits));
                }
            }
        }
        if (screen.taxRateEdit.isFocused()) {
            screen.taxRateEdit.setKey(key, screen);
        }
        if (screen.discountRateEdit.isFocused()) {
            screen.discountRateEdit.setKey(key, screen);
        }
        if (screen.discountExtraEdit.isFocused()) {
            screen.discountExtraEdit.setKey(key, screen);
        }
        // Editing the minus amount rewrites the final amount, e.g. principal 20000 and minus 5000
        // give 15000.
        if (screen.discountMinusAmountEdit.isFocused()) {
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            screen.discountMinusAmountEdit.setKey(key, screen);

            double principalValue = screen.principalEdit.evaluateOrZero();
            double minusAmountValue = screen.discountMinusAmountEdit.evaluateOrZero();
            screen.discountFinalAmountEdit.setTextWithFormat(NumberUtils.formatFixedWithDigits(principalValue - minusAmountValue, currencyDigits));
        }
        // Editing the final amount rewrites the minus amount, e.g. principal 20000 and final 18000
        // give 2000.
        if (screen.discountFinalAmountEdit.isFocused()) {
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            screen.discountFinalAmountEdit.setKey(key, screen);

            double principalValue = screen.principalEdit.evaluateOrZero();
            double discountFinalAmountValue = screen.discountFinalAmountEdit.evaluateOrZero();
            screen.discountMinusAmountEdit.setTextWithFormat(NumberUtils.formatFixedWithDigits(principalValue - discountFinalAmountValue, currencyDigits));
        }

        // Runs for every key that reaches the field checks, even when no field had focus.
        screen.postUpdate();

        return true;
    }
}
