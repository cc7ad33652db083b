package com.bellatia.calc.health.ui.adapter;

/**
 * Events the VAT history list reports to its host, by row position.
 */
public interface VatHistoryCallback {
	void onItemAction(int position);

	void onItemLongAction(int position);

	void onListChanged();
}
