/*
 * Reacts to an ad finishing loading on the step-1 widget settings screen by playing the ad_show
 * animation on the activity's ad view. The animation listener attached here later hides the
 * placeholder layout.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;

class DdayWidgetStep1AdListener extends AdListener {

	private static final String TAG = "DdayWidgetSettingsStep1Activity";

	final DdayWidgetSettingsStep1Activity activity;
	
	DdayWidgetStep1AdListener(DdayWidgetSettingsStep1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAdLoaded() {
		Logger.i(TAG, "[Admob] onAdLoaded");
		// If the placeholder layout is null, the animation is skipped, so the animation listener
		// never touches a null adEmptyLayout.
		if (activity.adEmptyLayout != null) {
			Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.ad_show);
			anim.setAnimationListener(new DdayWidgetStep1AnimationListener(this));
			activity.adView.startAnimation(anim);
		}
	}
}
