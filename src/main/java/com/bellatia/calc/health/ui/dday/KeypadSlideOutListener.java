/*
 * When the exchange keypad's slide-out ends, the keypad is set GONE and keypadBackView VISIBLE, so
 * one takes the other's place. DeviceUtils.animating is set true at the start and false at the
 * end.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Ends the exchange keypad's slide-out: the keypad goes away and the back view that brings it
 * back shows. While the slide runs, DeviceUtils.isAnimating() is true, so hideKeypad and
 * showKeypad ignore further calls.
 */
final class KeypadSlideOutListener implements Animation.AnimationListener {

    final ExchangeFragment fragment;

    KeypadSlideOutListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DeviceUtils.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);
        // The flag is cleared last, so it drops only after both visibility changes are done.
        DeviceUtils.animating = false;
    }

}
