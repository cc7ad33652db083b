/*
 * The long-press counterpart of the tap listener: it opens the same adapter.showRowMenu with the
 * equation string and row captured at construction. Its fields are not final, so they can be
 * reassigned after creation.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Hands the long-pressed equation and its row to the owning adapter's item menu.
 */
final class CalcHistoryTextLongClickListener implements View.OnLongClickListener {

    CalcHistoryAdapter adapter;
    String equationStr;
    CalcHistoryRow row;

    public CalcHistoryTextLongClickListener(CalcHistoryAdapter adapter, String equationStr, CalcHistoryRow row) {
        this.adapter = adapter;
        this.equationStr = equationStr;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showRowMenu(equationStr, row);
        // Returning true consumes the long press, so the view's click listener is not also
        // triggered.
        return true;
    }
}
