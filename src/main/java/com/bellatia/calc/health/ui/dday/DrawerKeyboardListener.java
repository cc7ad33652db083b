package com.bellatia.calc.health.ui.dday;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Registered with MainActivity in ShoppingFragment.onViewCreated. Only onDrawerStateChanged acts,
 * and only when newState equals DrawerLayout.STATE_DRAGGING.
 */
final class DrawerKeyboardListener implements DrawerLayout.DrawerListener {
    final ShoppingFragment shoppingFragment;

    DrawerKeyboardListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void onDrawerOpened(View view) {

    }

    @Override
    public final void onDrawerClosed(View view) {

    }

    @Override
    public final void onDrawerStateChanged(final int newState) {
        // hide the keyboard as soon as the user starts dragging the drawer
        if (newState == DrawerLayout.STATE_DRAGGING) {
            DeviceUtils.hideKeyboard(shoppingFragment.hostActivity().getCurrentFocus());
        }
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
    }
}
