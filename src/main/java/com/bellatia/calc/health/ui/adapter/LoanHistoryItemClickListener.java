/*
 * Answers a tap on the row's touch area with a list dialog of six actions, shown on the adapter's
 * activity with strings from its application context.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the item menu for one history row. detailText carries the full detail text built by the adapter,
 * not just the row's memo.
 */
final class LoanHistoryItemClickListener implements View.OnClickListener {
    
    LoanHistoryAdapter adapter;
    LoanHistoryRow row;
    String detailText;
    
    public LoanHistoryItemClickListener(LoanHistoryAdapter adapter, final LoanHistoryRow row, String detailText) {
        this.adapter = adapter;
        this.row = row;
        this.detailText = detailText;
    }
    
    @Override
    public void onClick(View v) {
        // Each index here is read by position in LoanHistoryMenuListener, so inserting or
        // reordering an entry changes which action runs: 0 memo, 1 send to calculator, 2 copy, 3
        // share, 4 delete row, 5 delete all.
        final CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        
        // A new menu listener is built per tap, carrying the row and summary captured when getView
        // bound this view.
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                items,
                new LoanHistoryMenuListener(adapter, row, detailText));
    }

}
