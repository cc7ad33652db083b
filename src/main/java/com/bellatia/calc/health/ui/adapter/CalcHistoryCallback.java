package com.bellatia.calc.health.ui.adapter;

/**
 * Events the calculation history list reports to its host.
 */
public interface CalcHistoryCallback {
	void onDeleteRow(int id);

	void onSendToCalc(String formula, String info);

	void onDeleteAll();
}
