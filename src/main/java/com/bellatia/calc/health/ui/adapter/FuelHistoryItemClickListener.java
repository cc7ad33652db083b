/*
 * Gives the whole item body the same record menu as the input chips: a tap builds the six labels,
 * shows the list dialog titled with the calculation-record string, and routes the pick through a
 * new FuelHistoryMenuListener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

// row, text
final class FuelHistoryItemClickListener implements View.OnClickListener {

    /**
     * Tapping the item body opens the record menu for this row.
     */
    final FuelHistoryAdapter adapter;
    /**
     * The menu actions read this row's id, and the memo choice prefills its dialog from row.memo.
     */
    final FuelHistoryRow row;
    /**
     * Holds the whole item summary built in getView, not row.memo. Copy and send use this text.
     */
    final String text;

    FuelHistoryItemClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // The order here must match the case numbers in FuelHistoryMenuListener, from 0 set memo to 5
        // delete all.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        // Nothing is cached between taps; the labels and the menu listener are recreated each
        // time.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record), items,
                new FuelHistoryMenuListener(adapter, row, text));
    }
}
