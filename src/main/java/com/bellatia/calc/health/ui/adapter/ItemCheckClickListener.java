/*
 * Persists a row's checkbox state when tapped: it finds the detail row by the holder's current
 * layout position, sets its selected flag from the box, writes it through ShoppingDetailTable and
 * then calls the host's onChanged.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;

final class ItemCheckClickListener implements View.OnClickListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    ItemCheckClickListener(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getLayoutPosition();
        ShoppingDetailRow row = holder.adapter.details.get(pos);
        // A CheckBox toggles itself before its click listener runs, so isChecked() already returns
        // the new state.
        row.selected = ((CheckBox) v).isChecked();
        ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, row);
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onChanged();
        }
    }
}
