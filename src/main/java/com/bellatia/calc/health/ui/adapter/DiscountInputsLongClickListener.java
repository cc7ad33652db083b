/*
 * Long-press twin of the discount tap listener: it builds the same six labels, shows them in the
 * same list dialog, and hands the choice to a new DiscountMenuChoiceListener for the captured row
 * and text.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Long press on the input chips area; opens the same menu as a tap.
 */
final class DiscountInputsLongClickListener implements View.OnLongClickListener {

    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountInputsLongClickListener(DiscountHistoryAdapter adapter, DiscountHistoryRow currRow, String valueStr) {
        this.adapter = adapter;
        row = currRow;
        text = valueStr;
    }

    @Override
    public final boolean onLongClick(View v) {
        // This list has to keep the same order as the tap listener's list and the case numbers of
        // DiscountMenuChoiceListener; changing one without the others makes the two gestures run
        // different actions.
        CharSequence[] items = new CharSequence[] {
                adapter.context.getString(R.string.menu_set_memo),
                adapter.context.getString(R.string.menu_send_to_calc),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_send),
                adapter.context.getString(R.string.menu_delete_selected),
                adapter.context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(adapter.activity, adapter.context.getString(R.string.calculation_record), items, new DiscountMenuChoiceListener(adapter, row, text));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
