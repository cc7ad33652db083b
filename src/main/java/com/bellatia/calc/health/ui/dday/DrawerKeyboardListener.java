package com.bellatia.calc.health.ui.dday;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.x;
import android.view.View;

import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Registered with MainActivity in ShoppingFragment.onViewCreated. Only a(int) acts, and only when
 * newState equals DrawerLayout.STATE_DRAGGING.
 */
final class DrawerKeyboardListener implements x {
    final ShoppingFragment shoppingFragment;

    DrawerKeyboardListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final void a(View view) {

    }

    @Override
    public final void b(View view) {

    }

    @Override
    public final void a(final int newState) {
        // hide the keyboard as soon as the user starts dragging the drawer
        if (newState == DrawerLayout.STATE_DRAGGING) {
            DeviceUtils.hideKeyboard(shoppingFragment.hostActivity().getCurrentFocus());
        }
    }
}
