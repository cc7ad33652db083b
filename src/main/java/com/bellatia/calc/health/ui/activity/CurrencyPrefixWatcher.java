/*
 * Writes the prefix field's full text to the default shared preferences on every text change,
 * using the context and activity held by the parent watcher; only onTextChanged is overridden.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The mirror of CurrencyPostfixWatcher for the prefix field: stores what is typed as the user's
 * currency prefix.
 */
class CurrencyPrefixWatcher extends CurrencyPostfixWatcher {

	CurrencyPrefixWatcher(SettingsActivity activity, Context context) {
		super(activity, context);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With no context nothing is stored. commit writes synchronously, so each keystroke waits
		// until the value is saved.
		if (context != null) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString("setting_my_currency_prefix", s.toString()).commit();
		}
	}
}
