/*
 * Tap handler for a row's touch area: it holds the row and summary text captured at bind time and
 * hands both to the adapter's row menu, so the menu acts on the tapped row.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;

/**
 * Opens the history menu for one row (VatHistoryAdapter.showRowMenu).
 */
final class VatHistoryClickListener implements View.OnClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryClickListener(VatHistoryAdapter pAdapter, VatHistoryRow pRow,
                            String pText) {
        adapter = pAdapter;
        row = pRow;
        text = pText;
    }

    @Override
    public final void onClick(View view) {
        adapter.showRowMenu(row, text);
    }
}
