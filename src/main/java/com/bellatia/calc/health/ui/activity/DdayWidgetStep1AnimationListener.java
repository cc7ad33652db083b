package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.view.animation.Animation;

class DdayWidgetStep1AnimationListener implements Animation.AnimationListener {
	
	final DdayWidgetStep1AdListener adListener;
	
	DdayWidgetStep1AnimationListener(DdayWidgetStep1AdListener adListener) {
		this.adListener = adListener;
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		adListener.activity.adEmptyLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
}
