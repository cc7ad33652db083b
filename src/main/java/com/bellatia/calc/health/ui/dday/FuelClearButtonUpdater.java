/*
 * Runnable that sets the fuel keypad's clear button state from the focused input field, giving 1
 * when that field holds text and 0 when it is empty or none of the three fields has focus.
 */
package com.bellatia.calc.health.ui.dday;

final class FuelClearButtonUpdater implements Runnable {
    final FuelFragment screen;

    FuelClearButtonUpdater(FuelFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        int state = 0;
        if (screen.economyAmountEdit != null && screen.economyAmountEdit.isFocused()) {
            state = screen.economyAmountEdit.length() == 0 ? 0 : 1;
        }
        if (screen.economyDistanceEdit != null && screen.economyDistanceEdit.isFocused()) {
            state = screen.economyDistanceEdit.length() == 0 ? 0 : 1;
        }
        // Each check overwrites the state, so if more than one field reported focus, the last in
        // this order decides.
        if (screen.priceEdit != null && screen.priceEdit.isFocused()) {
            state = screen.priceEdit.length() == 0 ? 0 : 1;
        }
        if (screen.keypadView != null) {
            screen.keypadView.setClearButtonState(state);
        }
    }
}
