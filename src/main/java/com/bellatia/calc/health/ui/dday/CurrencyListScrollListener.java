/*
 * Hides the currency keypad once the user starts dragging the currency list; other scroll states
 * and scroll positions are ignored.
 */
package com.bellatia.calc.health.ui.dday;

import android.widget.AbsListView;

final class CurrencyListScrollListener implements AbsListView.OnScrollListener {

    final ExchangeFragment fragment;

    CurrencyListScrollListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // Fling and idle states leave the keypad as it is.
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            fragment.hideKeypad();
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // do nothing
    }

}
