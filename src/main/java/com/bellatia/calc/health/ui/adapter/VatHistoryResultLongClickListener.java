package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable;

/**
 * Long-press counterpart of the row click listener. It opens the same row menu.
 */
final class VatHistoryResultLongClickListener implements View.OnLongClickListener {
	final VatHistoryTable.VatHistoryRow row;
	final String code;
	final VatHistoryAdapter adapter;

	VatHistoryResultLongClickListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String code) {
		this.adapter = adapter;
		this.row = row;
		this.code = code;
	}

	@Override
	public final boolean onLongClick(View view) {
		this.adapter.showRowMenu(this.row, this.code);
		// Returning true consumes the long press, so an ordinary click does not also fire.
		return true;
	}
}
