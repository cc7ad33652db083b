/*
 * Callbacks from the shopping rows: onItemRemoved on delete, onChanged after a cost is saved,
 * onAddClicked for adding.
 */
package com.bellatia.calc.health.ui.adapter;

public interface ShoppingListListener {
    void onItemRemoved(int position);
    void onChanged();
    void onAddClicked();
}
