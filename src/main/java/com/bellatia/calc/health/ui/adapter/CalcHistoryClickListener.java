package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Click handler for calc history items; each click hands its text and row to
 * CalcHistoryAdapter.showRowMenu.
 */
final class CalcHistoryClickListener implements View.OnClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryRow row;

    CalcHistoryClickListener(CalcHistoryAdapter adapter, String text, CalcHistoryRow row) {
        this.adapter = adapter;
        this.text = text;
        this.row = row;
    }

    @Override
    public final void onClick(View v) {
        adapter.showRowMenu(text, row);
    }
}
