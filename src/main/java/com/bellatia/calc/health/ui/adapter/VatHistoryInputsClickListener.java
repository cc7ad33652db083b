package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;

/**
 * Opens the same history menu as VatHistoryClickListener, for taps on the input chips.
 */
final class VatHistoryInputsClickListener implements View.OnClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryInputsClickListener(VatHistoryAdapter pAdapter, VatHistoryRow pRow, String pText) {
        adapter = pAdapter;
        row = pRow;
        text = pText;
    }

    @Override
    public final void onClick(View view) {
        adapter.showRowMenu(row, text);
    }
}
