/*
 * Tapping the inputs area of a tip history row opens a list dialog titled with the
 * calculation-record string, and a new TipMenuListener handles its six choices.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class TipInputsClickListener implements View.OnClickListener {
    final TipHistoryAdapter adapter;
    final TipHistoryRow row;
    final String text;

    TipInputsClickListener(TipHistoryAdapter adapter, TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The label order must stay aligned with the case numbers in
        // TipMenuListener.onItemSelected, from memo at 0 to delete all at 5.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The row and text captured when getView bound this view are handed on, so the menu acts
        // on that row and shares that summary.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new TipMenuListener(adapter, row, text));
    }
}
