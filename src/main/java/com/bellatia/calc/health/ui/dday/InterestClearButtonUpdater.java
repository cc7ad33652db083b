/*
 * Runnable that sets the interest keypad's clear button from the focused input. The state is 1
 * when that field holds text and 0 otherwise, including when nothing is focused. Every field and
 * the keypad are null-checked, so a run while views are missing leaves the keypad as it was.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Sets the keypad clear button to 1 when the focused input has text, otherwise 0.
 */
final class InterestClearButtonUpdater implements Runnable {

    final InterestFragment fragment;

    InterestClearButtonUpdater(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Stays 0 when no field has focus. If several fields report focus, the last matching check
        // wins.
        int clearButtonState = 0;

        if (fragment.depositEdit != null && fragment.depositEdit.isFocused()) {
            // length() counts characters, so a focused field holding just a dot or a minus sign
            // still gives 1.
            clearButtonState = fragment.depositEdit.length() != 0 ? 1 : 0;
        }
        if (fragment.initialDepositEdit != null && fragment.initialDepositEdit.isFocused()) {
            clearButtonState = fragment.initialDepositEdit.length() != 0 ? 1 : 0;
        }
        if (fragment.monthlyDepositEdit != null && fragment.monthlyDepositEdit.isFocused()) {
            clearButtonState = fragment.monthlyDepositEdit.length() != 0 ? 1 : 0;
        }
        if (fragment.periodEdit != null && fragment.periodEdit.isFocused()) {
            clearButtonState = fragment.periodEdit.length() != 0 ? 1 : 0;
        }
        if (fragment.interestRateEdit != null && fragment.interestRateEdit.isFocused()) {
            clearButtonState = fragment.interestRateEdit.length() != 0 ? 1 : 0;
        }
        // The tax rate field counts only outside the Korean locale.
        if (!InterestFragment.isKoreanLocale()) {
            if (fragment.taxRateEdit != null && fragment.taxRateEdit.isFocused()) {
                clearButtonState = fragment.taxRateEdit.length() != 0 ? 1 : 0;
            }
        }

        // Without a keypad the computed state is simply dropped.
        if (fragment.keypadView != null) {
            fragment.keypadView.setClearButtonState(clearButtonState);
        }
    }
}
