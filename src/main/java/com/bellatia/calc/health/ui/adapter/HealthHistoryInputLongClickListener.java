/*
 * Bound to one health history row, this listener keeps the adapter, the row and the item's summary
 * text. A long press on the inputs area builds the six labels from the adapter's context and opens
 * them in a list dialog on the adapter's activity under the calculation record title. It hands the
 * tapped index to a new HealthHistoryMenuListener made from the same fields.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Long-press on the inputs area. It opens the same menu as a click, and the item order must match
 * the cases in HealthHistoryMenuListener.
 */
final class HealthHistoryInputLongClickListener implements View.OnLongClickListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String text;

    HealthHistoryInputLongClickListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Show menu dialog
        CharSequence[] items = {adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)};
        // Every press builds its own menu listener, so the action targets the row this listener
        // was created with.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new HealthHistoryMenuListener(adapter, row, text));
        // true consumes the long press so the inputs click listener does not also fire.
        return true;
    }
}
