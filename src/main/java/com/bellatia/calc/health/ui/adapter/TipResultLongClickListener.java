/*
 * A long press on the results area of a tip history row opens the same six-choice menu as a tap,
 * handled by a new TipMenuListener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class TipResultLongClickListener implements View.OnLongClickListener {
    final TipHistoryAdapter adapter;
    final TipHistoryRow row;
    final String text;

    TipResultLongClickListener(TipHistoryAdapter adapter, TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Labels follow TipMenuListener's case numbers, set memo at 0 through delete all at 5.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new TipMenuListener(adapter, row, text));
        // Returning true marks the long press as consumed, so no ordinary click is delivered after
        // it.
        return true;
    }
}
