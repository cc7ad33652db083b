/*
 * Reacts to a tap on an interest history item's touch area. It is created per bound row with the
 * adapter, the row and the item's summary text, and builds the six labels from the adapter's
 * context on each click. The labels are shown in a list dialog on the adapter's activity, and the
 * choice goes to a new InterestHistoryMenuListener with the same three values.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the record menu on a tap. The menu order must match the index switch in InterestHistoryMenuListener:
 * memo, send to calc, copy, share, delete one, delete all.
 */
final class InterestHistoryItemClickListener implements View.OnClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestHistoryItemClickListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        final CharSequence[] menus = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // Title and labels come from the context, while the dialog itself needs the activity.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                menus,
                new InterestHistoryMenuListener(adapter, row, text));
    }
}
