package com.bellatia.calc.health.ui.adapter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bellatia.calc.health.log.Logger;

final class CostEditorActionListener implements TextView.OnEditorActionListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    CostEditorActionListener(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        Logger.i("ShoppingListAdapter", "onEditorAction"
                + ", actionId: " + actionId);
        // Pressing Next in the cost field when holder.getLayoutPosition() equals itemCount - 1 asks
        // the host to add an item. Returning false keeps the default IME handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT && holder.getLayoutPosition() == holder.adapter.itemCount - 1) {
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onAddClicked();
            }
        }
        return false;
    }
}
