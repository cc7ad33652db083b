/*
 * When the unit screen's keypad slide-out ends, keypadView is set GONE and keypadBackView VISIBLE;
 * start and repeat do nothing. Unlike KeypadSlideOutListener, this listener leaves
 * DeviceUtils.animating untouched.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the unit screen's keypad slide-out: the keypad goes away and its back image takes its place.
 */
final class SlideOutAnimationListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    SlideOutAnimationListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);
    }
}
