/*
 * Opens the promo dialog when the bound view is clicked. It passes a dialog listener that holds
 * this click listener, so the dialog's choices can reach the step-1 activity.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;

import com.bellatia.calc.health.ui.control.PromoDialogs;

class DdayWidgetStep1ClickListener implements View.OnClickListener {

	final DdayWidgetSettingsStep1Activity activity;
	
	DdayWidgetStep1ClickListener(DdayWidgetSettingsStep1Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		PromoDialogs.show(activity, new DdayWidgetStep1DialogListener(this));
	}
}
