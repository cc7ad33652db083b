/*
 * All three callbacks of the unit screen's slide-in listener are empty, so attaching it changes
 * nothing. The fragment reference is held but never read here.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.animation.Animation;

/**
 * The unit screen's keypad slide-in. slideInKeypad shows the keypad before the animation starts,
 * so nothing is left to do at its end.
 */
final class SlideInAnimationListener implements Animation.AnimationListener {
    final UnitFragment fragment;

    SlideInAnimationListener(UnitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}
    @Override
    public final void onAnimationEnd(Animation animation) {}
}
