/*
 * Opens the history item menu when the item's touch area is tapped; the row and summary captured
 * at bind time travel into the ShoppingHistoryMenuListener that handles the choice.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class ShoppingHistoryRowClickListener implements View.OnClickListener {
    final ShoppingHistoryAdapter adapter;
    final String summary;
    final ShoppingHistoryRow row;

    ShoppingHistoryRowClickListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    public final void onClick(View v) {
        // Index order must match the cases in ShoppingHistoryMenuListener: 0 memo, 1 send to calc,
        // 2 copy, 3 share, 4 delete, 5 delete all.
        final CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };

        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items,
                new ShoppingHistoryMenuListener(adapter, row, summary));
    }
}
