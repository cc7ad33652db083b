package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable;

/**
 * Tap handler for one VAT history row; it opens the same row menu as a long press, for the row and
 * code it was given.
 */
final class VatHistoryResultClickListener implements View.OnClickListener {
	final VatHistoryTable.VatHistoryRow row;
	final String code;
	final VatHistoryAdapter adapter;

	VatHistoryResultClickListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String code) {
		this.adapter = adapter;
		this.row = row;
		this.code = code;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.showRowMenu(this.row, this.code);
	}
}
