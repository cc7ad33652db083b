/*
 * RecyclerView footer holder whose whole item view acts as an add button. The click listener is
 * attached once, at creation, so it stays on the view when the view is recycled.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

public final class ShoppingFooterViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    /**
     * Read by ShoppingAddClickListener to reach the adapter's listener when a click happens.
     */
    final ShoppingListAdapter adapter;

    public ShoppingFooterViewHolder(ShoppingListAdapter shoppingListAdapter, View view) {
        super(view);
        adapter = shoppingListAdapter;
        // A click anywhere on this item view is forwarded as onAddClicked.
        view.setOnClickListener(new ShoppingAddClickListener(this, shoppingListAdapter));
    }
}
