package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;

/**
 * Shows the same history menu as VatHistoryClickListener, but for a long press on the row.
 */
final class VatHistoryLongClickListener implements View.OnLongClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryLongClickListener(VatHistoryAdapter pAdapter, VatHistoryRow pRow, String pText) {
        adapter = pAdapter;
        row = pRow;
        text = pText;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.showRowMenu(row, text);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
