/*
 * Runnable that sets the health keypad's clear button state from whichever of the eight health
 * inputs has focus, giving 1 when that field has text and 0 when it is empty or none of them is
 * focused.
 */
package com.bellatia.calc.health.ui.dday;

final class HealthClearButtonUpdater implements Runnable {
    final HealthFragment screen;

    HealthClearButtonUpdater(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // The state starts at 0, so with no focused field the button stays in the state that
        // HealthKeypadListener treats as clear-all.
        int state = 0;
        if (screen.ageEditText != null && screen.ageEditText.isFocused()) {
            state = screen.ageEditText.length() == 0 ? 0 : 1;
        }
        if (screen.heightCmEditText != null && screen.heightCmEditText.isFocused()) {
            state = screen.heightCmEditText.length() == 0 ? 0 : 1;
        }
        if (screen.heightFtEditText != null && screen.heightFtEditText.isFocused()) {
            state = screen.heightFtEditText.length() == 0 ? 0 : 1;
        }
        if (screen.heightInEditText != null && screen.heightInEditText.isFocused()) {
            state = screen.heightInEditText.length() == 0 ? 0 : 1;
        }
        if (screen.weightEditText != null && screen.weightEditText.isFocused()) {
            state = screen.weightEditText.length() == 0 ? 0 : 1;
        }
        if (screen.waistEditText != null && screen.waistEditText.isFocused()) {
            state = screen.waistEditText.length() == 0 ? 0 : 1;
        }
        if (screen.neckEditText != null && screen.neckEditText.isFocused()) {
            state = screen.neckEditText.length() == 0 ? 0 : 1;
        }
        // Each check overwrites the state, so if more than one field reported focus, the last one
        // in this order (hip) decides.
        if (screen.hipEditText != null && screen.hipEditText.isFocused()) {
            state = screen.hipEditText.length() == 0 ? 0 : 1;
        }
        // The null checks let this run before the views are bound; with no keypad, nothing is
        // updated.
        if (screen.keypadView != null) {
            screen.keypadView.setClearButtonState(state);
        }
    }
}
