/*
 * When the animation it listens to ends, hides the keypad, shows the view behind it, and fades the
 * result layout in from transparent to opaque over 300 ms; start and repeat events are ignored.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ResultFadeListener implements Animation.AnimationListener {
    private final DiscountFragment screen;

    ResultFadeListener(DiscountFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        screen.keypad.setVisibility(View.GONE);
        screen.keypadBackView.setVisibility(View.VISIBLE);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);

        // Made visible before the fade starts so the alpha animation is drawn.
        screen.resultLayout.setVisibility(View.VISIBLE);
        screen.resultLayout.startAnimation(alphaAnimation);
    }
}
