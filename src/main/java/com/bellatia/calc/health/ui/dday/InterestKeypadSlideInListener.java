/*
 * When the interest keypad's slide-in ends, the fragment's result layout is set GONE; start and
 * repeat do nothing. The class is not final, and ResultFadeOutListener extends it so that a second
 * animation ends the same way.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the interest keypad's slide-in. The result panel fades out meanwhile and is set GONE by
 * whichever of the two animations ends first.
 */
class InterestKeypadSlideInListener implements Animation.AnimationListener {

    final InterestFragment fragment;

    InterestKeypadSlideInListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.resultLayout.setVisibility(View.GONE);
    }
}
