/*
 * Long-press twin of UnitItemClickListener: it builds the same three entries and dialog title and
 * routes the choice through UnitMenuListener, so the two menus must be kept in step.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.ui.DialogUtils;

final class UnitItemLongClickListener implements View.OnLongClickListener {
    final UnitListAdapter adapter;
    final UnitValue value;
    final String text;

    UnitItemLongClickListener(UnitListAdapter pAdapter, UnitValue pUv,
                              String pText) {
        adapter = pAdapter;
        value = pUv;
        text = pText;
    }

    @Override
    public final boolean onLongClick(View view) {
        CharSequence[] items = { adapter.context.getString(
                R.string.menu_set_std_unit,
                adapter.context.getResources().getStringArray(adapter.getUnitArrayId())[value.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard), };

        String[] unitStrings = adapter.context.getResources()
                .getStringArray(R.array.unit_title_array);
        // Titles are indexed by the enum ordinal, so unit_title_array must list the types in
        // UnitType order.
        String title = unitStrings[adapter.unitType.ordinal()];

        DialogUtils.showListDialog(adapter.activity, title, items, new UnitMenuListener(adapter, value, text));

        // Returning true marks the long press as consumed, so no click is delivered after it.
        return true;
    }
}
