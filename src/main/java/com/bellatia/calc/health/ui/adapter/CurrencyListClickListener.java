/*
 * Opens the action menu for one currency row on tap, after recording in preferences that the list
 * has been tapped. The menu's three entries follow the order CurrencyFavoriteActionListener
 * switches on, with the third label showing remove or add according to the item's current favorite
 * flag.
 */
package com.bellatia.calc.health.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.dday.CurrencyRate;
import com.bellatia.libjee.ui.DialogUtils;

final class CurrencyListClickListener implements View.OnClickListener {
	final CurrencyListAdapter adapter;
	final CurrencyRate item;

	CurrencyListClickListener(CurrencyListAdapter adapter, CurrencyRate item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		if (this.adapter.context != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.adapter.context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("is_currency_list_click_xp", true);
			editor.commit();
		}

		// Entries must stay in this order: index 0 from, 1 to, 2 favorite toggle.
		CharSequence[] menuItems = new CharSequence[3];
		menuItems[0] = this.adapter.context.getString(R.string.set_to_from_currency);
		menuItems[1] = this.adapter.context.getString(R.string.set_to_to_currency);
		menuItems[2] = this.adapter.context.getString(this.item.favorite ? R.string.remove_from_favorite : R.string.add_to_favorite);
		DialogUtils.showListDialog(this.adapter.activity, this.item.code + " - " + this.item.name, menuItems, new CurrencyFavoriteActionListener(this.adapter, this.item));
	}
}
