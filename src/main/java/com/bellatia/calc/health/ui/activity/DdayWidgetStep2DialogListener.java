/*
 * Maps the two promo dialog outcomes onto the step-2 activity, which it reaches through the click
 * listener that created it. The finish choice closes the activity, and the secondary action starts
 * the no-ads purchase.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.ui.control.PromoDialogListener;

class DdayWidgetStep2DialogListener implements PromoDialogListener {
	
	final DdayWidgetStep2ClickListener clickListener;
	
	DdayWidgetStep2DialogListener(DdayWidgetStep2ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onFinishSelected() {
		clickListener.activity.finish();
	}

	@Override
	public void onSecondaryAction() {
		clickListener.activity.purchaseNoAds();
	}

}
