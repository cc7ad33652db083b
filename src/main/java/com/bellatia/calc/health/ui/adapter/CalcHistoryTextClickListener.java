/*
 * Binds a tap on one history row to the adapter's row menu; the summary and row are fixed at
 * creation, so a reused view showing another row needs a new listener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.CalcHistoryTable.CalcHistoryRow;

final class CalcHistoryTextClickListener implements View.OnClickListener {
    final CalcHistoryAdapter adapter;
    final String summary;
    final CalcHistoryRow row;

    CalcHistoryTextClickListener(CalcHistoryAdapter adapter, String summary, CalcHistoryRow row) {
        this.adapter = adapter;
        this.summary = summary;
        this.row = row;
    }

    /**
     * Forwards to CalcHistoryAdapter.showRowMenu with the summary and row captured when this
     * listener was created.
     */
    @Override
    public final void onClick(View v) {
        adapter.showRowMenu(summary, row);
    }
}
