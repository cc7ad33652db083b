/*
 * Serves prebuilt page views from a Vector to a ViewPager; pages are only attached and detached
 * here, never created or inflated.
 */
package com.bellatia.calc.health.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

// Pager adapter over a fixed list of page views.
public final class MainMenuPagerAdapter extends PagerAdapter {
    private final String tag = "MainMenuViewAdapter";
    private Vector pages;

    public MainMenuPagerAdapter(Vector vector) {
        pages = vector;
    }
    
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = (View) pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but leaves it in the Vector, so it can be attached
        // again when the page comes back.
        container.removeView((View)object);
    }

}
