/*
 * Receives the updatePaidUser response requested by the step-1 inventory listener and logs the
 * result code. It then posts a runnable to the activity's handler; the code does not change what
 * that runnable does.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.core.UpdatePaidUserListener;
import com.bellatia.calc.health.log.Logger;

class DdayWidgetStep1UpdatePaidListener implements UpdatePaidUserListener {

	private static final String TAG = "DdayWidgetSettingsStep1Activity";

	final DdayWidgetStep1IabInventoryListener iabListener;
	
	DdayWidgetStep1UpdatePaidListener(DdayWidgetStep1IabInventoryListener iabListener) {
		this.iabListener = iabListener;
	}

	@Override
	public void onUpdatePaidUserResult(int result) {
		Logger.i(TAG, "[Iab] onUpdatePaidUser, " + result);
		iabListener.activity.handler.post(new DdayWidgetStep1UpdatePaidRunnable(this));
	}

}
