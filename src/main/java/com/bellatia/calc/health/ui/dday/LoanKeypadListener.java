/*
 * Routes keypad keys on the loan screen. CLEAR in state 0 empties every field, and DEL is refused
 * while MainActivity's right drawer is open. RESULT runs the full loan calculation. Any other key
 * goes to the focused field, and then a refresh is scheduled.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class LoanKeypadListener implements KeypadListener {
	final LoanFragment fragment;

	LoanKeypadListener(LoanFragment fragment) {
		this.fragment = fragment;
	}

	// Inherited methods
	@Override
	public final boolean onKeyPressed(KeypadKey key) {
		// CLEAR empties all four fields only when getClearButtonState() is 0. Any other state
		// falls through and the key goes to the focused field.
		if (key == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
			// After clearing, no refresh is scheduled, and the method returns true.
			fragment.principalEdit.clear();
			fragment.periodEdit.clear();
			fragment.rateEdit.clear();
			fragment.interestOnlyEdit.clear();
		} else if (key == KeypadKey.DEL && ((MainActivity)fragment.activity).isRightDrawerOpen()) {
			// Per KeypadListener, false makes the keypad skip its sound and vibration, and the key
			// has no other effect.
			return false;
		} else if (key == KeypadKey.RESULT) {
			// RESULT animates the result in and saves it to history.
			fragment.calcLoan(true, true);
		} else {
			if (fragment.interestOnlyEdit.isFocused()) {
				// Both month fields swallow DOT, and returning true consumes it.
				if (key == KeypadKey.DOT) {
					return true;
				}
				fragment.interestOnlyEdit.setKey(key, fragment);
			}
			if (fragment.principalEdit.isFocused()) {
				fragment.principalEdit.setKey(key, fragment);
			}
			if (fragment.periodEdit.isFocused()) {
				if (key == KeypadKey.DOT) {
					return true;
				}
				fragment.periodEdit.setKey(key, fragment);
			}
			if (fragment.rateEdit.isFocused()) {
				fragment.rateEdit.setKey(key, fragment);
			}
			// Runs after the focused field took the key. DOT on a month field has already returned
			// true before reaching this.
			fragment.scheduleRefresh();
		}
		return true;
	}
}
