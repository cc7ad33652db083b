/*
 * Animation listener that waits for the health result fade to finish before removing the layout.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the result fade-out on the health screen, when the keypad comes back: the result layout is
 * hidden.
 */
final class HealthResultFadeOutListener implements Animation.AnimationListener {
    final HealthFragment screen;

    HealthResultFadeOutListener(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This is set only at the end, so the fade stays visible; GONE also frees the space the
        // layout took.
        screen.resultLayout.setVisibility(View.GONE);
    }
}
