/*
 * Runnable that sets the tip keypad's clear button from the focused input: bill amount, tip
 * percent, sales tax or number of people. When several fields report focus, the last check wins,
 * which is number of people.
 */
package com.bellatia.calc.health.ui.dday;

// Figure out the 'clear all' button state.
// state 0 means 'clear all', state 1 means 'clear'.
final class TipClearButtonUpdater implements Runnable {

    final TipFragment fragment;

    TipClearButtonUpdater(TipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Stays 0 (clear all) when no field is focused. A focused non-empty field gives 1. Fields
        // are null-checked because the update runs some time after it was posted.
        int clearButtonState = 0;

        if (fragment.billAmountEdit != null && fragment.billAmountEdit.isFocused()) {
            // For example, a focused bill amount holding "5" gives 1, and an empty one gives 0.
            clearButtonState = (fragment.billAmountEdit.length() == 0) ? 0 : 1;
        }

        if (fragment.tipPercentEdit != null && fragment.tipPercentEdit.isFocused()) {
            clearButtonState = (fragment.tipPercentEdit.length() == 0) ? 0 : 1;
        }

        if (fragment.salesTaxEdit != null && fragment.salesTaxEdit.isFocused()) {
            clearButtonState = (fragment.salesTaxEdit.length() == 0) ? 0 : 1;
        }

        if (fragment.numPeopleEdit != null && fragment.numPeopleEdit.isFocused()) {
            clearButtonState = (fragment.numPeopleEdit.length() == 0) ? 0 : 1;
        }

        // When the keypad is null, the computed state is lost.
        if (fragment.keypad != null) {
            fragment.keypad.setClearButtonState(clearButtonState);
        }
    }

}
