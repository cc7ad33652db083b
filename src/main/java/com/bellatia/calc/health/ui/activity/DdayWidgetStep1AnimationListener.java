/*
 * Finishes the ad reveal started by the step-1 ad listener. When the ad_show animation ends, the
 * empty placeholder layout is set to GONE.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class DdayWidgetStep1AnimationListener implements Animation.AnimationListener {
	
	final DdayWidgetStep1AdListener adListener;
	
	DdayWidgetStep1AnimationListener(DdayWidgetStep1AdListener adListener) {
		this.adListener = adListener;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The ad listener checks adEmptyLayout for null only before starting the animation, so it
		// has to still be non-null when this callback runs.
		adListener.activity.adEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
