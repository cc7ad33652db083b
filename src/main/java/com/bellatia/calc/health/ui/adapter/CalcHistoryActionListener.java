package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.libjee.ui.MenuChoiceListener;

/**
 * Maps a calculation history menu choice to an action. The case order must match the menu item
 * order. This menu has no copy or share entries.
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
				CalcHistoryAdapter.editRow(this.adapter, this.row);
				return;
			case 1:
				CalcHistoryAdapter.deleteRow(this.adapter, this.row);
				return;
			case 2:
				CalcHistoryAdapter.openRowDetail(this.adapter, this.row.id);
				return;
			case 3:
				CalcHistoryAdapter.clearRows(this.adapter);
				return;
			// Unknown indices do nothing.
			default:
				return;
		}
	}
}
