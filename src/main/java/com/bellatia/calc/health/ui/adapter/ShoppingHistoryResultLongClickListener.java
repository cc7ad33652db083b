/*
 * Opens the same menu as a tap on the result area, but on a long press: six labels go to a list
 * dialog, and ShoppingHistoryMenuListener handles the chosen index for this row and summary.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

final class ShoppingHistoryResultLongClickListener implements View.OnLongClickListener {
    final ShoppingHistoryAdapter adapter;
    final String summary;
    final ShoppingHistoryRow row;

    ShoppingHistoryResultLongClickListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Keep this order in step with the case numbers in ShoppingHistoryMenuListener.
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
        // Returning true consumes the long press, so no tap follows when the finger lifts.
        return true;
    }
}
