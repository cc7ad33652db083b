/*
 * Routes keypad keys on the VAT screen. CLEAR in state 0 empties all four fields, and DEL is
 * refused while MainActivity's right drawer is open. RESULT collapses each field's pending
 * operation and runs the final calculation. Any other key edits the focused field and recalculates
 * at once, and then a refresh is scheduled.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class VatKeypadListener implements KeypadListener {
    final VatFragment fragment;

    VatKeypadListener(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // CLEAR empties all four fields only while the clear button is in state 0. In any other
        // state it falls through to the focused field below.
        if (key == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            fragment.vatRateEdit.clear();
            fragment.grossAmountEdit.clear();
            fragment.netAmountEdit.clear();
            fragment.vatAmountEdit.clear();
            return true;
        } else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            // Per KeypadListener, false makes the keypad skip its sound and vibration, and the key
            // goes nowhere.
            return false;
        } else if (key == KeypadKey.RESULT) {
            // Collapses each field's expression before the final calculation. That calculation
            // also writes a history row.
            fragment.vatRateEdit.collapseOperation();
            fragment.grossAmountEdit.collapseOperation();
            fragment.netAmountEdit.collapseOperation();
            fragment.vatAmountEdit.collapseOperation();

            // Unlike ordinary keys, RESULT schedules no refresh afterwards.
            fragment.calcVat(true, true);
        } else {
            // A key goes only to the focused field, and the amounts are then recalculated.
            if (fragment.vatRateEdit.isFocused()) {
                fragment.vatRateEdit.setKey(key, fragment);
                // The recalculation follows directly after the focused field takes the key, so the
                // other amounts track each keystroke.
                fragment.calcVat(false, false);
            }
            if (fragment.grossAmountEdit.isFocused()) {
                fragment.grossAmountEdit.setKey(key, fragment);
                fragment.calcVat(false, false);
            }
            if (fragment.netAmountEdit.isFocused()) {
                fragment.netAmountEdit.setKey(key, fragment);
                fragment.calcVat(false, false);
            }
            if (fragment.vatAmountEdit.isFocused()) {
                fragment.vatAmountEdit.setKey(key, fragment);
                fragment.calcVat(false, false);
            }
            // Runs even when no field is focused and the key changed nothing.
            fragment.scheduleRefresh();
        }
        return true;
    }
}
