/*
 * Routes keypad presses to the fragment's current unit page; RESULT either saves the value or
 * hides the keypad, and DEL is left unhandled while the right drawer is open.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class KeypadKeyHandler
        implements KeypadListener {
    final UnitFragment fragment;

    KeypadKeyHandler(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey keypadKey) {
        boolean result = true;
        if (keypadKey == KeypadKey.CLEAR &&
                fragment.keypadView.getClearButtonState() == 0) {
            fragment.currentPage.setValueKey(keypadKey);
        } else if (keypadKey == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            result = false;
        } else if (keypadKey == KeypadKey.RESULT) {
            // State 0 is set in landscape at view creation and in portrait when the value holds an
            // operator; then RESULT saves, otherwise it slides the keypad away.
            if (fragment.keypadView.getResultState() == 0) {
                fragment.currentPage.saveValue();
                fragment.updateSignForValue(fragment.currentPage.getValue());
            } else {
                fragment.slideOutKeypad();
            }
        } else {
            fragment.currentPage.setValueKey(keypadKey);
        }
        return result;
    }
}
