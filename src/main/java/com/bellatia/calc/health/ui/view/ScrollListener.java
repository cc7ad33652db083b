/*
 * Passes scroll-state changes from a list view to the owning UnitPageView's listScrollListener
 * field, and ignores the per-frame scroll positions.
 */
package com.bellatia.calc.health.ui.view;

import android.widget.AbsListView;

/**
 * Scrolling the page's result list tells the page's list-scroll listener, if one is set.
 */
final class ScrollListener implements AbsListView.OnScrollListener {
    final UnitPageView page;

    ScrollListener(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state counts as scrolling, so one gesture can report twice: once on touch
        // scroll and again on fling. Going back to idle reports nothing.
        if (scrollState != SCROLL_STATE_IDLE && page.listScrollListener != null) {
            page.listScrollListener.onListScrolled();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
