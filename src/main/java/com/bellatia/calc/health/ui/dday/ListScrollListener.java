package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.view.SimpleCallback;

final class ListScrollListener
        implements SimpleCallback {
    final UnitFragment fragment;

    ListScrollListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scrolling the page's list hides the keypad.
     */
    @Override
    public final void onConfirm() {
        fragment.slideOutKeypad();
    }
}
