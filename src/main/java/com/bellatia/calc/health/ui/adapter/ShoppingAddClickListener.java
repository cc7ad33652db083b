/*
 * Click listener for the shopping list footer that forwards each click to the adapter's listener
 * as an add request.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

final class ShoppingAddClickListener implements View.OnClickListener {
    final ShoppingFooterViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingAddClickListener(ShoppingFooterViewHolder shoppingViewHolder, ShoppingListAdapter shoppingListAdapter) {
        holder = shoppingViewHolder;
        adapter = shoppingListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // With no listener set, the click does nothing. Otherwise each click reports onAddClicked
        // once.
        if (holder.adapter.listener != null) {
            // The listener is reached through the holder's adapter, not this class's own adapter
            // field; ShoppingFooterViewHolder sets both from the same adapter.
            holder.adapter.listener.onAddClicked();
        }
    }
}
