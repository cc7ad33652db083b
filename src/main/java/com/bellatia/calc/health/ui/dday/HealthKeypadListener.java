package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

/**
 * Routes keypad keys for the health screen; onKeyPressed returns true when the key has been consumed.
 */
final class HealthKeypadListener implements KeypadListener {
    final HealthFragment screen;

    HealthKeypadListener(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Clear button in state 0 clears everything instead of the focused field
        if (key == KeypadKey.CLEAR && screen.keypadView.getClearButtonState() == 0) {
            HealthFragment.clearAllInputs(screen);
        } else if (key == KeypadKey.DEL && ((MainActivity)screen.activity).isRightDrawerOpen()) {
            return false;
        } else if (key == KeypadKey.RESULT) {
            HealthFragment.calculateAndSave(screen);
        } else {
            // All eight fields are checked and every focused one receives the key. A refresh is
            // scheduled after any field key.
            if (screen.ageEditText.isFocused()) {
                screen.ageEditText.setKey(key, screen);
            }
            if (screen.heightCmEditText.isFocused()) {
                screen.heightCmEditText.setKey(key, screen);
            }
            if (screen.heightFtEditText.isFocused()) {
                screen.heightFtEditText.setKey(key, screen);
            }
            if (screen.heightInEditText.isFocused()) {
                screen.heightInEditText.setKey(key, screen);
            }
            if (screen.weightEditText.isFocused()) {
                screen.weightEditText.setKey(key, screen);
            }
            if (screen.waistEditText.isFocused()) {
                screen.waistEditText.setKey(key, screen);
            }
            if (screen.neckEditText.isFocused()) {
                screen.neckEditText.setKey(key, screen);
            }
            if (screen.hipEditText.isFocused()) {
                screen.hipEditText.setKey(key, screen);
            }
            screen.scheduleRefresh();
        }
        return true;
    }
}
