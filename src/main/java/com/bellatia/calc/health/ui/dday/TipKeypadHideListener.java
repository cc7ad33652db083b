/*
 * Finishes the keypad slide-out that calculateTip starts. When the animation ends, it hides the
 * keypad, shows the back button and fades the results panel in over 300 ms.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class TipKeypadHideListener implements Animation.AnimationListener {

    final TipFragment fragment;

    TipKeypadHideListener(TipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.keypad.setVisibility(View.GONE);
        fragment.keypadBackView.setVisibility(View.VISIBLE);
        AlphaAnimation resultAnim = new AlphaAnimation(0.0f, 1.0f);
        resultAnim.setDuration(300);
        // The panel is made visible before the fade starts so the animation is drawn.
        fragment.resultLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.startAnimation(resultAnim);
    }

}
