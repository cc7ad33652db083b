/*
 * One slide-in listener serves the exchange, fuel and health screens. The constructor used decides
 * which fragment field is set, and the other two stay null. DeviceUtils.animating is raised when
 * the animation starts and lowered when it ends, so it brackets the whole slide.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Ends a keypad slide-in. The keypad is made visible before the slide starts. On the fuel and
 * health screens the result panel, which fades out meanwhile, is set GONE by whichever of the two
 * animations ends first; the exchange screen has no result panel. While the slide runs,
 * DeviceUtils.isAnimating() is true, so the exchange screen ignores further hide and show calls.
 */
final class KeypadSlideInListener implements Animation.AnimationListener {

    private ExchangeFragment exchange;
    private FuelFragment fuel;
    private HealthFragment health;

    KeypadSlideInListener(ExchangeFragment fragment) {
        this.exchange = fragment;
    }

    KeypadSlideInListener(FuelFragment fragment) {
        this.fuel = fragment;
    }

    KeypadSlideInListener(HealthFragment fragment) {
        this.health = fragment;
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
        // Only the fuel or health fragment has a layout to hide. When the listener was built for
        // the exchange screen, its end just clears the flag.
        if (fuel != null) {
            fuel.resultLayoutOuter.setVisibility(View.GONE);
        } else if (health != null) {
            health.resultLayout.setVisibility(View.GONE);
        }
        DeviceUtils.animating = false;
    }

}
