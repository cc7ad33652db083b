/*
 * Handles a row's delete tap. It reports the row's layout position to the adapter's listener,
 * picks the row that should take focus next, and then notifies the adapter of the removal and of
 * the row to refocus.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.log.Logger;

final class ShoppingDeleteClickListener implements View.OnClickListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingDeleteClickListener(ShoppingItemViewHolder shoppingItemViewHolder, ShoppingListAdapter shoppingListAdapter) {
        holder = shoppingItemViewHolder;
        adapter = shoppingListAdapter;
    }

    @Override
    public final void onClick(View view) {
        int position = holder.getLayoutPosition();
        holder.adapter.details.get(position);
        // The listener hears of the removal before focusColumnPending is chosen and before
        // notifyItemRemoved runs.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onItemRemoved(position);
        }

        // position to focus once the row is removed
        if (position >= holder.adapter.itemCount) {
            // A position at or past itemCount means the last row went, so focus moves one row up.
            // For example, with itemCount 3, deleting row 3 focuses row 2, while deleting row 1
            // focuses the row now at 1.
            holder.adapter.focusColumnPending = position - 1;
        } else {
            holder.adapter.focusColumnPending = position;
        }

        holder.adapter.notifyItemRemoved(position);
        // notifyItemChanged makes the adapter rebind the row stored in focusColumnPending.
        holder.adapter.notifyItemChanged(holder.adapter.focusColumnPending);

        Logger.i("ShoppingListAdapter", "del on click, position: " + position + ", next pos: " + holder.adapter.focusColumnPending);
    }
}
