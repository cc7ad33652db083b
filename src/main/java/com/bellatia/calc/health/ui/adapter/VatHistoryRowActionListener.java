/*
 * Runs a VAT history row menu choice by index: 0 memo, 1 send to calc, 2 copy, 3 send, 4 delete, 5
 * delete all; other indexes do nothing. The menu's item order must match these indexes. Copy and
 * send use the given text, the rest the row or its id.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.libjee.ui.MenuChoiceListener;

final class VatHistoryRowActionListener implements MenuChoiceListener {
	final VatHistoryAdapter adapter;
	final VatHistoryTable.VatHistoryRow row;
	final String text;

	VatHistoryRowActionListener(VatHistoryAdapter adapter, VatHistoryTable.VatHistoryRow row, String text) {
		this.adapter = adapter;
		this.row = row;
		this.text = text;
	}

	@Override
	public final void onItemSelected(int choice) {
		switch (choice) {
			case 0:
				this.adapter.popupSetMemo(this.row);
				return;
			case 1:
				this.adapter.sendToCalc(this.row);
				return;
			case 2:
				this.adapter.copyToClipboard(this.text);
				return;
			case 3:
				this.adapter.send(this.text);
				return;
			case 4:
				this.adapter.delete(this.row.id);
				return;
			case 5:
				this.adapter.deleteAll();
				return;
			default:
				return;
		}
	}
}
