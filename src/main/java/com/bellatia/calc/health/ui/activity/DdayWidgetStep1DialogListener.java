/*
 * Maps the two promo dialog outcomes onto the step-1 activity, which it reaches through the click
 * listener that created it. The finish choice closes the activity, and the secondary action starts
 * the no-ads purchase.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.ui.control.PromoDialogListener;

class DdayWidgetStep1DialogListener implements PromoDialogListener {

	final DdayWidgetStep1ClickListener clickListener;
	
	DdayWidgetStep1DialogListener(DdayWidgetStep1ClickListener clickListener) {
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
