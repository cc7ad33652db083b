/*
 * Holds the adapter, one bound interest history row and its item's summary text. Each long press
 * on the results area builds the six labels through the adapter's context and shows the
 * calculation record list dialog on the adapter's activity. The picked index goes to a new
 * InterestHistoryMenuListener with the same adapter, row and text.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Long press on the results area shows the record menu. The entry order must match the indexes
 * InterestHistoryMenuListener handles.
 */
final class InterestHistoryResultLongClickListener implements View.OnLongClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestHistoryResultLongClickListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public boolean onLongClick(View v) {
        final CharSequence[] menus = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The menu listener gets the row fixed at construction, so a choice acts on that row's id
        // and text.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                menus,
                new InterestHistoryMenuListener(adapter, row, text));
        // Consumes the long press so that no click is delivered as well.
        return true;
    }
}
