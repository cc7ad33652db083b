/*
 * Serves the fourteen prebuilt unit pages to a ViewPager: pages come from the Vector handed in,
 * titles from unit_title_array, and each page view is its own key object.
 */
package com.bellatia.calc.health.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitPagerAdapter extends PagerAdapter {
    private final String logTag = "UnitSlidingTabViewAdapter";

    private Vector pages;
    private Context context;
    private String[] unitTitles;

    public UnitPagerAdapter(Context context, Vector pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        // Fixed page count, so both the pages vector and unit_title_array need at least fourteen
        // entries.
        return 14;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (unitTitles == null)
            unitTitles = context.getResources().getStringArray(R.array.unit_title_array);

        return unitTitles[position];
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Logger.i(logTag, "instantiateItem: " + position);
        final UnitPageView pageView = (UnitPageView) pages.get(position);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the Vector still holds it, so instantiateItem can add the same
        // view again.
        container.removeView((View) object);
    }

}
