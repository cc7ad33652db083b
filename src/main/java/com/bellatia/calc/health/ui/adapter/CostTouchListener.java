/*
 * On each touch release in a cost field, posts a MoveCursorToEndRunnable to the field's queue, so
 * it runs after the EditText finishes its own handling of the event; returning false leaves that
 * default handling in place.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class CostTouchListener implements View.OnTouchListener {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    CostTouchListener(ShoppingItemViewHolder holder, ShoppingListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            EditText editText = (EditText) view;
            editText.post(new MoveCursorToEndRunnable(this, editText));
        }
        return false;
    }
}
