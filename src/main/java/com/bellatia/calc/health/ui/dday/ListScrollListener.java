/*
 * Slides the fragment's keypad out when the current unit page reports that its list scrolled.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.view.ListScrollCallback;

final class ListScrollListener
        implements ListScrollCallback {
    final UnitFragment fragment;

    ListScrollListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onListScrolled() {
        fragment.slideOutKeypad();
    }
}
