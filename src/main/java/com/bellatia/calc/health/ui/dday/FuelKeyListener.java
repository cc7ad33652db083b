package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

/**
 * Routes keypad keys for the fuel screen; onKeyPressed returns true when the key has been consumed.
 */
final class FuelKeyListener implements KeypadListener {
    final FuelFragment screen;

    FuelKeyListener(FuelFragment screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key) {
        // Clear button in state 0 clears everything instead of the focused field
        if (key == KeypadKey.CLEAR && screen.keypadView.getClearButtonState() == 0) {
            FuelFragment.clearInputs(screen);
        } else if (key == KeypadKey.DEL && ((MainActivity)screen.activity).isRightDrawerOpen()) {
            return false;
        } else if (key == KeypadKey.RESULT) {
            FuelFragment.calculateAndSave(screen);
        } else {
            // Each focused field receives the key, and a refresh is scheduled after every field
            // key.
            if (screen.economyAmountEdit.isFocused()) {
                screen.economyAmountEdit.setKey(key, screen);
            }
            if (screen.economyDistanceEdit.isFocused()) {
                screen.economyDistanceEdit.setKey(key, screen);
            }
            if (screen.priceEdit.isFocused()) {
                screen.priceEdit.setKey(key, screen);
            }
            screen.scheduleRefresh();
        }
        return true;
    }
}
