package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the keypad slide-in: the results are hidden. FadeOutListener does the same at the end of
 * the results' fade-out.
 */
class SlideInListener implements Animation.AnimationListener {
    private final DiscountFragment screen;

    SlideInListener(DiscountFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        screen.resultLayout.setVisibility(View.GONE);
    }
}
