package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.libjee.ui.MenuChoiceListener;

/**
 * Maps a calculation history menu choice to an action. The case order must match the menu item
 * order: send to calc, copy, delete, delete all.
 */
final class CalcHistoryActionListener implements MenuChoiceListener {
	final CalcHistoryTable.CalcHistoryRow row;
	final CalcHistoryAdapter adapter;

	CalcHistoryActionListener(CalcHistoryAdapter adapter, CalcHistoryTable.CalcHistoryRow row) {
		this.adapter = adapter;
		this.row = row;
	}

	@Override
	public final void onItemSelected(int choice) {
		switch (choice) {
			case 0:
				this.adapter.sendToCalc(this.row);
				return;
			case 1:
				this.adapter.copyToClipboard(this.row);
				return;
			case 2:
				this.adapter.deleteRow(this.row.id);
				return;
			case 3:
				this.adapter.deleteAll();
				return;
			// Unknown indices do nothing.
			default:
				return;
		}
	}
}
