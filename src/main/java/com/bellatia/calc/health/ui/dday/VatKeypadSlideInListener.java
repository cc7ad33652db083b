/*
 * Slide-in listener for the VAT keypad whose three callbacks are final and empty. The class is
 * left non-final, and VatFadeOutListener extends it for the fade.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.animation.Animation;

/**
 * Listens to the VAT keypad's slide-in. The VAT screen has no result panel to put away behind the
 * keypad, so there is nothing to do when it ends.
 */
class VatKeypadSlideInListener implements Animation.AnimationListener {
    final VatFragment fragment;

    VatKeypadSlideInListener(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {}
}
