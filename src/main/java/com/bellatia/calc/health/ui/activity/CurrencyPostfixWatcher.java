/*
 * Saves whatever the user types into the watched text field to the default shared preferences
 * under the key setting_my_currency_postfix, on every text change. Only onTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

class CurrencyPostfixWatcher implements TextWatcher {

	final SettingsActivity activity;
	final Context context;
	
	CurrencyPostfixWatcher(SettingsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String userCurrencyPostfix = s.toString();
		if (context != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			if (userCurrencyPostfix != null) {
				editor.putString("setting_my_currency_postfix", userCurrencyPostfix);
			}
			// commit writes synchronously on the calling thread, so every character typed causes a
			// blocking write. When context is null, nothing is stored.
			editor.commit();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
