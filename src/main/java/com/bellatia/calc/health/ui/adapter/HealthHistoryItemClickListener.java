/*
 * Built per bound health history row, it holds the adapter, the row and the summary text shown for
 * that item. On a tap of the item's touch area it reads the six menu labels and opens a list
 * dialog with them. A new HealthHistoryMenuListener with the same adapter, row and text then acts
 * on whichever index the user picks.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Click on an item's touch area. The item order fixes the indices HealthHistoryMenuListener switches on,
 * from 0 (memo) to 5 (delete all), so both must change together.
 */
final class HealthHistoryItemClickListener implements View.OnClickListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    /**
     * Summary text for the copy and share entries; the memo and delete entries ignore it.
     */
    final String text;

    HealthHistoryItemClickListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // Show menu dialog
        CharSequence[] items = {adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        // Shown on the activity; titles and items come from the application context.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new HealthHistoryMenuListener(adapter, row, text));
    }
}
