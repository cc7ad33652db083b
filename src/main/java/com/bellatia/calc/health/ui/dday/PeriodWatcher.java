/*
 * Saves the period field's current expression through SettingPref.setLastLoanInputs on every text
 * change. It passes null for repayment type, interest-only months, principal and rate, so only
 * this one slot is supplied. The before and after callbacks do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

final class PeriodWatcher implements TextWatcher {
	final LoanFragment fragment;

	PeriodWatcher(LoanFragment fragment) {
		this.fragment = fragment;
	}
	
	// Inherited methods
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		SettingPref.setLastLoanInputs(fragment.context, null, null, null, fragment.periodEdit.getExpression(), null);
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void afterTextChanged(Editable editable) {
	}
}
