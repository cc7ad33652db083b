/*
 * Slides the fragment's keypad in when the current unit page reports that its value was touched.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.view.ValueTouchCallback;

final class ValueTouchListener
        implements ValueTouchCallback {
    final UnitFragment fragment;

    ValueTouchListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onValueTouched() {
        fragment.slideInKeypad();
    }
}
