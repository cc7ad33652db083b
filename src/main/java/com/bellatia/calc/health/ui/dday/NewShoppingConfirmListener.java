/*
 * Answers the store-the-current-list prompt shown before a new list starts. Yes keeps the current
 * list in history with its blank rows removed; no deletes it. Both then start a fresh list.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.libjee.ui.YesNoListener;

final class NewShoppingConfirmListener implements YesNoListener {
    final ShoppingFragment shoppingFragment;

    NewShoppingConfirmListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void onYes() {
        shoppingFragment.saveShopping(true);
    }

    @Override
    public final void onNo() {
        shoppingFragment.saveShopping(false);
    }
}
