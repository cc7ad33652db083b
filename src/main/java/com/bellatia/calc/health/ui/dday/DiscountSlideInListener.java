/*
 * Animation listener that hides the discount result layout once an animation finishes. The class
 * is not final because FadeOutListener reuses it unchanged.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the keypad slide-in: the results are hidden. FadeOutListener does the same at the end of
 * the results' fade-out.
 */
class DiscountSlideInListener implements Animation.AnimationListener {
    private final DiscountFragment screen;

    DiscountSlideInListener(DiscountFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This runs only at the end, so the results stay visible while the animation plays.
        screen.resultLayout.setVisibility(View.GONE);
    }
}
