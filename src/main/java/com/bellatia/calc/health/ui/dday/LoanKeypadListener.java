package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class LoanKeypadListener implements KeypadListener {
	final LoanFragment f;

	LoanKeypadListener(LoanFragment f) {
		this.f = f;
	}

	// Inherited methods
	@Override
	public final boolean onKeyPressed(KeypadKey key) {
		// CLEAR empties all four fields only when getClearButtonState() is 0. Any other state
		// falls through and the key goes to the focused field.
		if (key == KeypadKey.CLEAR && f.keypadView.getClearButtonState() == 0) {
			f.principalEdit.clear();
			f.periodEdit.clear();
			f.rateEdit.clear();
			f.interestOnlyEdit.clear();
		} else if (key == KeypadKey.DEL && ((MainActivity)f.activity).isRightDrawerOpen()) {
			return false;
		} else if (key == KeypadKey.RESULT) {
			// RESULT animates the result in and saves it to history.
			f.calcLoan(true, true);
		} else {
			if (f.interestOnlyEdit.isFocused()) {
				// Both month fields swallow DOT, and returning true consumes it.
				if (key == KeypadKey.DOT) {
					return true;
				}
				f.interestOnlyEdit.setKey(key, f);
			}
			if (f.principalEdit.isFocused()) {
				f.principalEdit.setKey(key, f);
			}
			if (f.periodEdit.isFocused()) {
				if (key == KeypadKey.DOT) {
					return true;
				}
				f.periodEdit.setKey(key, f);
			}
			if (f.rateEdit.isFocused()) {
				f.rateEdit.setKey(key, f);
			}
			f.scheduleRefresh();
		}
		return true;
	}
}
