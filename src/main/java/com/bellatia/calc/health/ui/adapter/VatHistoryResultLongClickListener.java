/*
 * Opens the adapter's row menu on a long press, using the row and text captured at construction.
 * It pairs with the tap listener so that both gestures lead to one menu.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable;

/**
 * Long-press counterpart of the row click listener. It opens the same row menu.
 */
final class VatHistoryResultLongClickListener implements View.OnLongClickListener {
	final VatHistoryTable.VatHistoryRow row;
	final String text;
	final VatHistoryAdapter adapter;

	VatHistoryResultLongClickListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final boolean onLongClick(View view) {
		// This is the same call the tap listener makes, so any change to the menu affects both
		// gestures.
		this.adapter.showRowMenu(this.row, this.text);
		// Returning true consumes the long press, so an ordinary click does not also fire.
		return true;
	}
}
