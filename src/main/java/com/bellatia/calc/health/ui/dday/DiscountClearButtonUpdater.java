/*
 * Runnable that works out the discount keypad's clear button state from whichever of six input
 * fields has focus. Every field is null-checked, so it can run before the views exist.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Enables the keypad clear button only while the focused field holds text.
 */
final class DiscountClearButtonUpdater implements Runnable {
    private final DiscountFragment screen;

    DiscountClearButtonUpdater(DiscountFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // If no field has focus, this stays false and the button is shown disabled.
        boolean enabled = false;
        // The checks run in order, and a later focused field overrides an earlier one. If
        // taxRateEdit has focus and holds "10", enabled ends true; an empty focused field leaves
        // it false.
        if (screen.principalEdit != null && screen.principalEdit.isFocused()) {
            enabled = screen.principalEdit.length() != 0;
        }
        if (screen.taxRateEdit != null && screen.taxRateEdit.isFocused()) {
            enabled = screen.taxRateEdit.length() != 0;
        }
        if (screen.discountRateEdit != null && screen.discountRateEdit.isFocused()) {
            enabled = screen.discountRateEdit.length() != 0;
        }
        if (screen.discountExtraEdit != null && screen.discountExtraEdit.isFocused()) {
            enabled = screen.discountExtraEdit.length() != 0;
        }
        if (screen.discountMinusAmountEdit != null && screen.discountMinusAmountEdit.isFocused()) {
            enabled = screen.discountMinusAmountEdit.length() != 0;
        }
        if (screen.discountFinalAmountEdit != null && screen.discountFinalAmountEdit.isFocused()) {
            enabled = screen.discountFinalAmountEdit.length() != 0;
        }
        // The keypad takes 1 for enabled and 0 for disabled.
        if (screen.keypad != null) {
            // Without a keypad the update is skipped, and the computed state is discarded.
            screen.keypad.setClearButtonState(enabled ? 1 : 0);
        }
    }
}
