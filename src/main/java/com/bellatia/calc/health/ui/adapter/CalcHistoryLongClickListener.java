package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.CalcHistoryTable.CalcHistoryRow;

/**
 * Passes a long press to CalcHistoryAdapter.showRowMenu. Returning true stops a click from also
 * firing.
 */
final class CalcHistoryLongClickListener implements View.OnLongClickListener {
    final CalcHistoryAdapter adapter;
    final String text;
    final CalcHistoryRow row;

    CalcHistoryLongClickListener(CalcHistoryAdapter pAdapter, String pText, CalcHistoryRow pRow) {
        adapter = pAdapter;
        text = pText;
        row = pRow;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.showRowMenu(text, row);

        return true;
    }

}
