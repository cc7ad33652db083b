/*
 * Reacts to focus on a row's cost field: on gain it records column 2 in the adapter's
 * focusedColumn, so a later rebind can put focus back on cost, and it shows that row's delete
 * button only while the field holds focus.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.log.Logger;

final class CostFocusChangeListener implements View.OnFocusChangeListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    CostFocusChangeListener(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Logger.i("ShoppingListAdapter", "onFocusChange[cost]"
                + ", pos: " + holder.getLayoutPosition()
                + ", focus: " + hasFocus);

        if (hasFocus) {
            holder.adapter.focusedColumn = 2;
        }

        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
