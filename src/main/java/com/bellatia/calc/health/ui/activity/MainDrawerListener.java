/*
 * Registered as the drawer's single listener, it relays every slide, open, close and state event
 * to whatever listener MainActivity.drawerListener holds at that moment, so screens can swap that
 * field without registering again on the drawer.
 */
package com.bellatia.calc.health.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Hands the drawer events on to the listener the current screen set with setDrawerListener.
 */
final class MainDrawerListener implements DrawerLayout.DrawerListener {

    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // A null drawerListener drops the event; the same check guards each callback below.
        if (activity.drawerListener != null) activity.drawerListener.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        if (activity.drawerListener != null) activity.drawerListener.onDrawerOpened(drawerView);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        if (activity.drawerListener != null) activity.drawerListener.onDrawerClosed(drawerView);
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        if (activity.drawerListener != null) activity.drawerListener.onDrawerStateChanged(newState);
    }
}
