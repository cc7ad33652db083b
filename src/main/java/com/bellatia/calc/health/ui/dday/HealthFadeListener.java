/*
 * Animation listener for the health screen: when the running animation ends, it hides the keypad,
 * shows the keypad back view and fades the result layout in.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class HealthFadeListener implements Animation.AnimationListener {
    final HealthFragment screen;

    HealthFadeListener(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation anim) {
        screen.keypadView.setVisibility(View.GONE);
        screen.keypadBackView.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(300);
        // The layout is made visible before the fade starts, so the 300 ms alpha animation from 0
        // to 1 is actually drawn.
        screen.resultLayout.setVisibility(View.VISIBLE);
        screen.resultLayout.startAnimation(alpha);
    }
}
