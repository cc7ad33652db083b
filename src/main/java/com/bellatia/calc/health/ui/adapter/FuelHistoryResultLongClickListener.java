/*
 * Opens the record menu for one fuel history item on a long press of its result chips, the same
 * way a tap does. Each instance is bound to one row and keeps the adapter, that row and the
 * summary text. onLongClick builds the six labels through the adapter's context, shows them in a
 * list dialog on the adapter's activity, and routes the chosen index to a new
 * FuelHistoryMenuListener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

// row, text
final class FuelHistoryResultLongClickListener implements View.OnLongClickListener {

    /**
     * Long-pressing the result chips area opens the same record menu.
     */
    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    /**
     * Holds the full item summary text, not row.memo. Copy and send use it.
     */
    final String text;

    FuelHistoryResultLongClickListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The order must match the case numbers in FuelHistoryMenuListener.
        CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        // A new menu listener per press carries this row and its summary text to the chosen
        // action.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record), items,
                new FuelHistoryMenuListener(adapter, row, text));
        // Returning true consumes the long press, so the area's click listener does not also fire.
        return true;
    }
}
