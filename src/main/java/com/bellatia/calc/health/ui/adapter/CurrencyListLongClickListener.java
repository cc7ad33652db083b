/*
 * Opens the same currency action menu as a tap does, on long press, after recording the list click
 * flag in preferences. Entry order must match the indexes CurrencyFavoriteActionListener handles:
 * from, to, then favorite toggle.
 */
package com.bellatia.calc.health.ui.adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.dday.CurrencyRate;
import com.bellatia.libjee.ui.DialogUtils;

final class CurrencyListLongClickListener implements View.OnLongClickListener {
	final CurrencyListAdapter adapter;
	final CurrencyRate item;

	CurrencyListLongClickListener(CurrencyListAdapter adapter, CurrencyRate item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (this.adapter.context != null) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.adapter.context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("is_currency_list_click_xp", true);
			editor.commit();
		}

		CharSequence[] menuItems = new CharSequence[3];
		menuItems[0] = this.adapter.context.getString(R.string.set_to_from_currency);
		menuItems[1] = this.adapter.context.getString(R.string.set_to_to_currency);
		// The third label reflects the favorite flag at the moment the menu opens.
		menuItems[2] = this.adapter.context.getString(this.item.favorite ? R.string.remove_from_favorite : R.string.add_to_favorite);
		DialogUtils.showListDialog(this.adapter.activity, this.item.code + " - " + this.item.name, menuItems, new CurrencyFavoriteActionListener(this.adapter, this.item));
		// Returning true consumes the long press, so no tap handling follows.
		return true;
	}
}
