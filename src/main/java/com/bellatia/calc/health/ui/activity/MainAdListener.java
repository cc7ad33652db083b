/*
 * Reacts to the banner finishing its load by animating the ad view in, and also acts as that
 * animation's listener, so the placeholder is hidden only once the animation ends.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;

/**
 * A loaded banner fades in over the empty ad space, which is then hidden.
 */
final class MainAdListener extends AdListener implements Animation.AnimationListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        Logger.i(TAG, "[Admob] onAdLoaded");
        // With no placeholder layout the banner is not animated at all.
        if (activity.adEmptyLayout != null) {
            Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.ad_show);
            // This object receives the animation callbacks; onAnimationEnd reads adEmptyLayout,
            // which the check above found non-null when the animation started.
            anim.setAnimationListener(this);
            activity.adView.startAnimation(anim);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.adEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
