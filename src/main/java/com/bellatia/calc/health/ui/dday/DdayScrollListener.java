/*
 * Scroll listener attached to the D-day list. Both of its callbacks are empty, so scrolling
 * triggers nothing beyond the list's own behaviour.
 */
package com.bellatia.calc.health.ui.dday;

import android.widget.AbsListView;

final class DdayScrollListener implements AbsListView.OnScrollListener {
    final DdayFragment fragment;

    DdayScrollListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
