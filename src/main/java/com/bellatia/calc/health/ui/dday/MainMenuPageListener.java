/*
 * Page-change listener for the main menu pager that holds its fragment. All three callbacks are
 * empty, so scrolling or selecting pages triggers nothing.
 */
package com.bellatia.calc.health.ui.dday;

import android.support.v4.view.ViewPager;

final class MainMenuPageListener implements ViewPager.OnPageChangeListener {

    final MainMenuFragment owner;

    MainMenuPageListener(MainMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onPageSelected(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }
}
