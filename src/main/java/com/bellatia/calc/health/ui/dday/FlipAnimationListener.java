/*
 * When the flip animation ends, swaps the host LoanFragment's keypad for its back side, runs the
 * optional FlipCallback, then shows the result layout; start and repeat events are ignored.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.view.animation.Animation;

final class FlipAnimationListener implements Animation.AnimationListener {

    final LoanFragment host;
    final FlipCallback callback;

    FlipAnimationListener(LoanFragment fragment, FlipCallback cb) {
        this.host = fragment;
        this.callback = cb;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        host.keypadView.setVisibility(View.GONE);
        host.keypadBackView.setVisibility(View.VISIBLE);

        // The callback may be null. The result layout is made visible after the callback returns,
        // whether or not a callback exists.
        if (callback != null) {
            callback.onFlipFinished();
        }

        host.resultLayout.setVisibility(View.VISIBLE);
    }
}
