package com.bellatia.calc.health.ui.adapter;

import android.support.v4.view.bd;
import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

// Pager adapter over a fixed list of page views.
public final class MainMenuPagerAdapter extends bd {
    private final String tag = "MainMenuViewAdapter";
    private Vector pages;

    public MainMenuPagerAdapter(Vector vector) {
        pages = vector;
    }
    
    @Override
    public final Object a(ViewGroup container, int position) {
        // Adds the page view at this position to the container and returns the view itself as its
        // key.
        View view = (View) pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public final int a() {
        return pages.size();
    }
    
    @Override
    public final boolean a(View view, Object object) {
        // An identity match works because the key is the view.
        return view == object;
    }
    
    @Override
    public final void a(ViewGroup container, Object object) {
        // Only detaches the view. The Vector keeps it, so it can be added again later.
        container.removeView((View)object);
    }

}
