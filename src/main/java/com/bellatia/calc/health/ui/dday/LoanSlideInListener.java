/*
 * When the loan keypad's slide-in ends, the result layout is set GONE. Focus then goes to
 * touchedEdit, the field recorded when the keypad was brought back.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the keypad slide-in: the results are hidden and the field touched to bring the keypad back
 * has the focus.
 */
final class LoanSlideInListener implements Animation.AnimationListener {
    private final LoanFragment host;

    LoanSlideInListener(LoanFragment host) {
        this.host = host;
    }

    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        host.resultLayout.setVisibility(View.GONE);
        if (host.touchedEdit != null) {
            host.touchedEdit.requestFocus();
            // Cleared after use, so a later slide-in with no new touch moves focus nowhere.
            host.touchedEdit = null;
        }
    }
}
