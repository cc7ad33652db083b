/*
 * Tied to one bound interest history row, it keeps the adapter, the row and that item's summary
 * text. A long press builds the six labels through the adapter's context and opens them in the
 * calculation record list dialog on the adapter's activity. The picked index goes to a new
 * InterestHistoryMenuListener holding the same adapter, row and text.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Long-press version of the record menu. The entries keep the order that InterestHistoryMenuListener switches
 * on, from 0 for memo to 5 for delete all.
 */
final class InterestHistoryItemLongClickListener implements View.OnLongClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestHistoryItemLongClickListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        final CharSequence[] menus = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The summary text is passed on unchanged and is what the copy and share entries use.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                menus,
                new InterestHistoryMenuListener(adapter, row, text));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
