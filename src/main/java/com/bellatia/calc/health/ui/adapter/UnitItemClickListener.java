/*
 * Builds the unit row's tap menu and hands the user's choice to a UnitMenuListener that carries
 * the same adapter, value and text, so the menu and its handler act on the row that was tapped.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.ui.DialogUtils;

/**
 * Opens the unit's menu. The entry order must match the cases in
 * UnitMenuListener.onItemSelected: set as standard unit, copy this row, copy all.
 */
final class UnitItemClickListener implements View.OnClickListener {
    final UnitListAdapter adapter;
    final UnitValue value;
    final String text;

    UnitItemClickListener(UnitListAdapter pAdapter, UnitValue pUv, String pText) {
        adapter = pAdapter;
        value = pUv;
        text = pText;
    }

    @Override
    public final void onClick(View view) {
        // The first entry names the row's unit, looked up by value.unitIndex in the current type's
        // unit array, so that index must lie inside that array.
        CharSequence[] items = { adapter.context.getString(
                R.string.menu_set_std_unit,
                adapter.context.getResources().getStringArray(adapter.getUnitArrayId())[value.unitIndex]),
                adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_copy_all_unit_to_clipboard), };

        String[] unitStrings = adapter.context.getResources().getStringArray(R.array.unit_title_array);
        String title = unitStrings[adapter.unitType.ordinal()];

        DialogUtils.showListDialog(adapter.activity, title, items, new UnitMenuListener(adapter, value, text));
    }
}
