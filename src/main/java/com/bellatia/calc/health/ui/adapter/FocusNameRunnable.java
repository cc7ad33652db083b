/*
 * Opens the soft keyboard on a row's name field; bindItemViewHolder posts it right after
 * requestFocus, so it runs after the current binding pass.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.libjee.utils.DeviceUtils;

final class FocusNameRunnable implements Runnable {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    FocusNameRunnable(ShoppingListAdapter adapter, ShoppingItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public final void run() {
        DeviceUtils.showKeyboard(holder.nameEditText);
    }
}
