package com.bellatia.calc.health.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

/**
 * The pages are the views in the given vector, kept by reference. Each page position indexes the
 * vector directly.
 */
public final class KeypadPagerAdapter extends PagerAdapter {
    private final String tag = "KeypadViewAdapter";

    private Vector views;

    public KeypadPagerAdapter(Vector views) {
        this.views = views;
    }

    // adds the page view at the given position to the container
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = (View) views.get(position);
        container.addView(v);
        return v;
    }

    // number of pages
    @Override
    public final int getCount() {
        return views.size();
    }

    // whether the page view belongs to the given key object
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity is enough here because instantiateItem returns the view itself as its key.
        return (view == object);
    }

    // removes the page view from the container
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
