/*
 * Set as a touch listener, it reports only the first finger-down of each gesture to the callback.
 */
package com.bellatia.calc.health.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the page's value field calls the callback; the touch itself is left to the field.
 */
final class TouchListener implements View.OnTouchListener {
    final UnitPageView page;
    final ValueTouchCallback callback;

    TouchListener(UnitPageView page, ValueTouchCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so one touch calls the callback once, however many move or up
        // events follow.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            callback.onValueTouched();
        }
        return false;
    }
}
