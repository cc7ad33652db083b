/*
 * Answers a long press on the input chips with the same six-action list dialog as a tap, hosted on
 * the adapter's activity and handing the chosen index to a new LoanHistoryMenuListener for the
 * captured row and summary.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the item menu on a long press of the input chips. detailText carries the full detail text built
 * by the adapter.
 */
final class LoanHistoryInputLongClickListener implements View.OnLongClickListener {

    LoanHistoryAdapter adapter;
    LoanHistoryRow row;
    String detailText;
    
    public LoanHistoryInputLongClickListener(LoanHistoryAdapter adapter, final LoanHistoryRow row, String detailText) {
        this.adapter = adapter;
        this.row = row;
        this.detailText = detailText;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // These entries must stay in the order LoanHistoryMenuListener's cases expect, from memo
        // at 0 to delete-all at 5.
        final CharSequence[] items = {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history),
        };
        
        DialogUtils.showListDialog(adapter.activity,
                adapter.context.getString(R.string.calculation_record),
                items,
                new LoanHistoryMenuListener(adapter, row, detailText));
        
        // Returning true consumes the long press so the view's click listener does not also run.
        return true;
    }

}
