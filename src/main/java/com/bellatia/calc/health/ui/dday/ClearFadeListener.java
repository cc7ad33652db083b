/*
 * Animation listener on the fuel screen that acts only when the fade ends, so the panel stays laid
 * out and visible while it fades.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the result panel's fade-out on the fuel screen: the panel is removed once it is clear.
 */
final class ClearFadeListener implements Animation.AnimationListener {
    final FuelFragment screen;

    ClearFadeListener(FuelFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the space the panel took.
        screen.resultLayoutOuter.setVisibility(View.GONE);
    }
}
