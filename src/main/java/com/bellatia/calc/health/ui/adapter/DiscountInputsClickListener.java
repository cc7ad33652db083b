/*
 * Opens the discount record menu for one row: six labels from the adapter's context, shown in a
 * list dialog on the adapter's activity, with a new DiscountMenuChoiceListener built on each tap
 * from the row and text captured at creation.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Tap on the input chips area; opens the record menu for this row.
 */
final class DiscountInputsClickListener implements View.OnClickListener {

    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    /**
     * valueStr is kept as text and passed on to the choice listener together with the row.
     */
    DiscountInputsClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow currRow, String valueStr) {
        this.adapter = adapter;
        row = currRow;
        text = valueStr;
    }

    @Override
    public final void onClick(View v) {
        // This order must match the case numbers in DiscountMenuChoiceListener.
        CharSequence[] items = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        // Labels are resolved on every tap, so they follow the current resources, and no state
        // carries from one tap to the next.
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new DiscountMenuChoiceListener(adapter, row, text));
    }

}
