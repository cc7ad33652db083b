/*
 * Carries out a choice from the currency action menu: index 0 sets the from currency, 1 the to
 * currency, and 2 toggles the favorite flag, storing the change and reporting it to the adapter's
 * callback. With no callback set, every choice is ignored.
 */
package com.bellatia.calc.health.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.dday.CurrencyRate;
import com.bellatia.libjee.ui.MenuChoiceListener;

final class CurrencyFavoriteActionListener implements MenuChoiceListener {
	final CurrencyListAdapter adapter;
	final CurrencyRate item;

	CurrencyFavoriteActionListener(CurrencyListAdapter adapter, CurrencyRate item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onItemSelected(int choice) {
		if (this.adapter.callback != null) {
			switch (choice) {
				case 0:
					this.adapter.callback.onFromSelected(this.item.code);
					return;
				case 1:
					this.adapter.callback.onToSelected(this.item.code);
					return;
				case 2:
					if (this.item.favorite) {
						item.favorite = false;
						String code = this.item.code;
						// Removal rewrites the semicolon-separated preference string without this
						// code, e.g. "USD;EUR;JPY" minus EUR gives "USD;JPY"; an empty string is
						// left as is.
						if (adapter.context != null) {
							SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(adapter.context);
							String favoriteString = pref.getString("favorite_currency_string_list", "");

							if (favoriteString.length() != 0) {
								String remainingFavorites = "";

								String[] codes = favoriteString.split(";");
								for (int i = 0; i < codes.length; i++) {
									String c = codes[i];
									if (!c.equals(code)) {
										if (remainingFavorites.length() > 0) {
											remainingFavorites += ";";
										}
										remainingFavorites += c;
									}
								}
								SharedPreferences.Editor editor = pref.edit();
								editor.putString("favorite_currency_string_list", remainingFavorites);
								// commit writes synchronously, so the stored list is updated
								// before the callback runs.
								editor.commit();
							}
						}
						adapter.callback.onFavoriteRemoved(this.item.code);
					} else {
						this.item.favorite = true;
						// Adding goes through SettingPref rather than editing the string here.
						SettingPref.addFavoriteCurrency(adapter.context, this.item.code);
						adapter.callback.onFavoriteAdded(this.item.code);
					}
					return;
				default:
					return;
			}
		}
	}
}
