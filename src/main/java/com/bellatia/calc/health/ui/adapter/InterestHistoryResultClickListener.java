/*
 * Created per bound interest history row, this listener holds the adapter, the row and that item's
 * summary text. A tap on the results area reads the six labels from the adapter's context and
 * shows them in a list dialog on the adapter's activity. The chosen index goes to a new
 * InterestHistoryMenuListener carrying the same three values.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the record menu when the results area is tapped. The entries must stay in the order
 * InterestHistoryMenuListener switches on, 0 through 5.
 */
final class InterestHistoryResultClickListener implements View.OnClickListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestHistoryResultClickListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        final CharSequence[] menus = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // The title uses the calculation record string, the same as every record menu in this
        // package.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                menus,
                new InterestHistoryMenuListener(adapter, row, text));
    }
}
