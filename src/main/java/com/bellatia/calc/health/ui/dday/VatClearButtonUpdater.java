/*
 * Runnable that recomputes the VAT keypad's clear state from the rate, gross, net and VAT amount
 * fields. VatKeypadListener reads this state back, so state 0 makes its CLEAR key empty all four
 * fields.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Pushes the clear-button state for whichever of the four amount fields holds focus to the keypad.
 */
final class VatClearButtonUpdater implements Runnable {
    final VatFragment fragment;

    VatClearButtonUpdater(VatFragment vatfragment) {
        fragment = vatfragment;
    }

    @Override
    public final void run() {
        // 1 when the focused field has text, 0 otherwise
        int state = fragment.vatRateEdit != null && fragment.vatRateEdit.isFocused() ? fragment.vatRateEdit.length() == 0 ? 0 : 1 : 0;
        // Later checks overwrite earlier ones, so vatAmountEdit wins if several report focus.
        if (fragment.grossAmountEdit != null && fragment.grossAmountEdit.isFocused()) {
            state = fragment.grossAmountEdit.length() == 0 ? 0 : 1;
        }
        if (fragment.netAmountEdit != null && fragment.netAmountEdit.isFocused()) {
            state = fragment.netAmountEdit.length() == 0 ? 0 : 1;
        }
        if (fragment.vatAmountEdit != null && fragment.vatAmountEdit.isFocused()) {
            state = fragment.vatAmountEdit.length() == 0 ? 0 : 1;
        }
        // Without a keypad the computed state is dropped.
        if (fragment.keypadView != null) fragment.keypadView.setClearButtonState(state);
    }
}
