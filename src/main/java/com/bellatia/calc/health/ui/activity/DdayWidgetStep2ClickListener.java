/*
 * Opens the promo dialog when the bound view is clicked. It passes a dialog listener that holds
 * this click listener, so the dialog's choices can reach the step-2 activity.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;

import com.bellatia.calc.health.ui.control.PromoDialogs;

class DdayWidgetStep2ClickListener implements View.OnClickListener {
	
	final DdayWidgetSettingsStep2Activity activity;
	
	DdayWidgetStep2ClickListener(DdayWidgetSettingsStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PromoDialogs.show(activity, new DdayWidgetStep2DialogListener(this));
	}
}
