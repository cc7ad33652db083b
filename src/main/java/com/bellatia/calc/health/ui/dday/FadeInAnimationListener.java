/*
 * Switches an InterestFragment from its keypad to its results when an animation ends. The keypad
 * is hidden, the back image is shown, and the result layout is made visible and faded in from 0 to
 * 1 alpha over 300 ms. Start and repeat events are ignored.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
    final InterestFragment fragment;

    FadeInAnimationListener(InterestFragment fragment) {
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
        fragment.keypadView.setVisibility(View.GONE);
        fragment.keypadBackImage.setVisibility(View.VISIBLE);
        AlphaAnimation fadein = new AlphaAnimation(0.0f, 1.0f);
        fadein.setDuration(300);
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(fadein);
    }
}
