package com.bellatia.calc.health.ui.adapter;

/**
 * Events the calculation history list reports to its host, including a currency pair change.
 */
public interface CalcHistoryCallback {
	void onItemAction(int position);

	void onCurrencyPairChanged(String fromCode, String toCode);

	void onListChanged();
}
