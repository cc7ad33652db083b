/*
 * Counterpart of the cost focus listener for the name field: on gain it records column 1 in
 * focusedColumn for bindItemViewHolder to restore later, and it shows the row's delete button only
 * while the name field holds focus.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.log.Logger;

final class NameFocusChangeListener implements View.OnFocusChangeListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    NameFocusChangeListener(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Logger.i("ShoppingListAdapter", "onFocusChange[name]"
                + ", pos: " + holder.getLayoutPosition()
                + ", focus: " + hasFocus);

        if (hasFocus) {
            holder.adapter.focusedColumn = 1;
        }

        holder.deleteButton.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
