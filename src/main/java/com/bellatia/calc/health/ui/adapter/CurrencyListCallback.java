/*
 * Receives from/to selections and favorite changes made in the currency list.
 */
package com.bellatia.calc.health.ui.adapter;

public interface CurrencyListCallback {
	void onFavoriteAdded(String code);

	void onFavoriteRemoved(String code);

	void onFromSelected(String code);

	void onToSelected(String code);
}
