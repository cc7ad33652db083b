/*
 * Finishes the ad reveal started by the step-2 ad listener. When the ad_show animation ends, the
 * empty placeholder layout is set to GONE.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class DdayWidgetStep2AnimationListener implements Animation.AnimationListener {
	
	final DdayWidgetStep2AdListener adListener;
	
	DdayWidgetStep2AnimationListener(DdayWidgetStep2AdListener adListener) {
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
