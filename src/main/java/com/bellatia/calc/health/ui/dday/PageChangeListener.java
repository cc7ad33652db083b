/*
 * Reacts to a newly selected unit tab by saving its position in the default shared preferences and
 * then binding the fragment to that page; scroll callbacks are ignored.
 */
package com.bellatia.calc.health.ui.dday;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.bellatia.calc.health.log.Logger;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final UnitFragment fragment;

    PageChangeListener(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    // 선택된 페이지 위치를 저장하고 해당 페이지를 연결한다.
    @Override
    public final void onPageSelected(int position) {
        Logger.i("UnitFragment", "onPageSelected: " + position);

        // Context is set in onCreateView, so a selection before then is not saved; commit writes
        // synchronously and its result is ignored.
        if (fragment.context != null) {
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.context);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putInt("last_unit_select_pos", position);
            editor.commit();
        }

        fragment.selectPage(position);
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
