/*
 * Runnable that sets the loan keypad's clear button from the focused input: principal, period,
 * rate or interest-only months. LoanKeypadListener reads this state back, and in state 0 its CLEAR
 * key empties all four fields.
 */
package com.bellatia.calc.health.ui.dday;

final class LoanClearButtonUpdater implements Runnable {

    final LoanFragment host;

    LoanClearButtonUpdater(LoanFragment fragment) {
        this.host = fragment;
    }

    /**
     * The clear state is 1 only when the focused field has text. It stays 0 when no field is
     * focused. If several fields report focus, the last check in this order wins.
     */
    @Override
    public final void run() {
        int clearState = 0;

        if (host.principalEdit != null && host.principalEdit.isFocused()) {
            clearState = host.principalEdit.length() == 0 ? 0 : 1;
        }
        if (host.periodEdit != null && host.periodEdit.isFocused()) {
            clearState = host.periodEdit.length() == 0 ? 0 : 1;
        }
        if (host.rateEdit != null && host.rateEdit.isFocused()) {
            clearState = host.rateEdit.length() == 0 ? 0 : 1;
        }
        if (host.interestOnlyEdit != null && host.interestOnlyEdit.isFocused()) {
            clearState = host.interestOnlyEdit.length() == 0 ? 0 : 1;
        }

        // Without a keypad the computed state is discarded.
        if (host.keypadView != null) {
            host.keypadView.setClearButtonState(clearState);
        }
    }
}
