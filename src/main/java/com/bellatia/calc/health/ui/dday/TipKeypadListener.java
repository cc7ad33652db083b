/*
 * Routes keypad presses on the tip screen. CLEAR can clear all fields, RESULT calculates and saves
 * history, and other keys go to whichever field has focus. It returns true for each press it
 * handles.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class TipKeypadListener implements KeypadListener {

    final TipFragment fragment;

    TipKeypadListener(TipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {

        boolean result = false;

        // CLEAR in state 0, set by TipClearButtonUpdater when the focused field is empty, empties
        // all four fields. Any other CLEAR goes to the focused field below.
        if (key == KeypadKey.CLEAR && fragment.keypad.getClearButtonState() == 0) {
            // clear all
            fragment.billAmountEdit.clear();
            fragment.tipPercentEdit.clear();
            fragment.salesTaxEdit.clear();
            fragment.numPeopleEdit.clear();
            result = true;
        } else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            result = false;
        } else if (key == KeypadKey.RESULT) {
            // Runs the animated calculation and saves a history row unless an identical one
            // exists.
            fragment.calculateTip(true, true);
            result = true;
        } else {
            // The fragment is passed as the ValueChangeListener, and its onValueChanged does
            // nothing.
            if (fragment.billAmountEdit.isFocused()) {
                fragment.billAmountEdit.setKey(key, fragment);
            }
            if (fragment.tipPercentEdit.isFocused()) {
                fragment.tipPercentEdit.setKey(key, fragment);
            }
            if (fragment.salesTaxEdit.isFocused()) {
                fragment.salesTaxEdit.setKey(key, fragment);
            }
            if (fragment.numPeopleEdit.isFocused()) {
                fragment.numPeopleEdit.setKey(key, fragment);
            }
            // Refreshed after every routed key, since the focused field's contents may have
            // changed.
            fragment.updateClearButton();
            result = true;
        }

        return result;
    }

}
