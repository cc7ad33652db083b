/*
 * Saves a row's name as the user types: each text change in a focused name field copies the new
 * text into the detail row at the holder's layout position and writes that row through
 * ShoppingDetailTable.
 */
package com.bellatia.calc.health.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.log.Logger;

final class NameTextWatcher implements TextWatcher {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    NameTextWatcher(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText in bindItemViewHolder also fires this watcher; the focus check keeps such fills
        // of an unfocused field from being written back.
        if (holder.nameEditText.isFocused()) {
            Logger.i("ShoppingListAdapter", "onTextChanged: name");
            int pos = holder.getLayoutPosition();
            ShoppingDetailRow row = holder.adapter.details.get(pos);
            // Skips the write when the text already equals the stored name, for example when the
            // focused row is rebound with its own value.
            if (!row.name.equals(s.toString())) {
                row.name = s.toString();
                ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, row);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}
}
