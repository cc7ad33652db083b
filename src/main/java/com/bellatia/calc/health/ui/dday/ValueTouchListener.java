package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.view.ActionCallback;

final class ValueTouchListener
        implements ActionCallback {
    final UnitFragment fragment;

    ValueTouchListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    /**
     * Touching the value opens the keypad again.
     */
    @Override
    public final void onCancel() {
        fragment.slideInKeypad();
    }
}
