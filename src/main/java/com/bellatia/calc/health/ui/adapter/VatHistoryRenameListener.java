/*
 * Takes entered text as a VAT history row's memo: the memo is set on the row object, saved through
 * VatHistoryTable, then the adapter reloads its rows to show it.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.libjee.ui.TextInputListener;

final class VatHistoryRenameListener implements TextInputListener {
	final VatHistoryTable.VatHistoryRow row;
	final VatHistoryAdapter adapter;

	VatHistoryRenameListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onTextEntered(String text) {
		this.row.memo = text;
		VatHistoryTable.getInstance(this.adapter.context).updateRow(this.adapter.context, this.row);
		this.adapter.loadRows();
	}
}
