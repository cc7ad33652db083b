package com.bellatia.calc.health.ui.adapter;

/**
 * Events the VAT history list reports to its host, by row id.
 */
public interface VatHistoryCallback {
	void onSendToCalc(int id);

	void onDelete(int id);

	void onDeleteAll();
}
