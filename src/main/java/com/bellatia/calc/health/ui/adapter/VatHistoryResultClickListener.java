/*
 * Captures a VAT history row and its display text when the listener is built, so a later tap opens
 * the menu for exactly that pair.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable;

/**
 * Tap handler for one VAT history row; it opens the same row menu as a long press, for the row and
 * text it was given.
 */
final class VatHistoryResultClickListener implements View.OnClickListener {
	final VatHistoryTable.VatHistoryRow row;
	final String text;
	final VatHistoryAdapter adapter;

	VatHistoryResultClickListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onClick(View view) {
		// The adapter builds and shows the menu; this class only supplies the captured row and
		// text.
		this.adapter.showRowMenu(this.row, this.text);
	}
}
