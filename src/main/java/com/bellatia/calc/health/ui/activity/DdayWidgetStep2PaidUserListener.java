/*
 * Receives the server's paid-user verdict for the step-2 screen and stores the returned mode in
 * the global Application.mode. It then posts a runnable to the activity's handler, so the ad and
 * billing changes run on that handler's thread.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.core.PaidUserListener;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.Application;

class DdayWidgetStep2PaidUserListener implements PaidUserListener {
	
	private static final String TAG = "DdayWidgetSettingsStep2Activity";
	
	final DdayWidgetSettingsStep2Activity activity;
	
	DdayWidgetStep2PaidUserListener(DdayWidgetSettingsStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaidUserResult(boolean isPaidUser, int mode) {
		Logger.i(TAG, "onVerifyPaidUser, isPaidUser: " + isPaidUser);
		
		Application.mode = mode;
		activity.handler.post(new DdayWidgetStep2PaidUserRunnable(this, isPaidUser, mode));
	}
}
