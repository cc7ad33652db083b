package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the history menu for one row. Its six entries must stay in the order
 * VatHistoryRowActionListener handles, and must match the same list built in the other three
 * listeners.
 */
final class VatHistoryClickListener implements View.OnClickListener {
    final VatHistoryAdapter adapter;
    final VatHistoryRow row;
    final String text;

    VatHistoryClickListener(VatHistoryAdapter pAdapter, VatHistoryRow pRow,
                            String pText) {
        adapter = pAdapter;
        row = pRow;
        text = pText;
    }

    @Override
    public final void onClick(View view) {
        CharSequence[] items = { adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history), };

        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record),
                items, new VatHistoryRowActionListener(adapter, row, text));
    }
}
