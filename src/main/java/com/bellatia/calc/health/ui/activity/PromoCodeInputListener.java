/*
 * Serves as both the text-input callback and the server's promo callback: onTextEntered passes
 * itself to verifyPromoCode, and the server's answer comes back to onPromoCodeResult.
 */
package com.bellatia.calc.health.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.core.PromoCodeListener;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.ui.TextInputListener;

/**
 * Sends the promo code typed in InfoActivity's dialog to the server and shows the answer on the
 * UI thread. A good code makes the user premium, so the promo row goes.
 */
class PromoCodeInputListener implements TextInputListener, PromoCodeListener {

	private static final String TAG = "InfoActivity";

	final InfoActivity activity;

	PromoCodeInputListener(InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextEntered(String text) {
		// The text goes to the server exactly as typed; nothing is trimmed or checked here.
		CalcApi.getInstance(activity.getApplicationContext()).verifyPromoCode(text, this);
	}

	@Override
	public void onPromoCodeResult(int statusCode, final boolean ok, String campaignName, final String statusMsg) {
		Logger.i(TAG, "onPromoCodeResult, " + statusCode + ", campaign: " + campaignName);

		// The UI work is posted to the activity's handler; ok and statusMsg are final so the
		// Runnable can capture them.
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					SettingPref.setApple(activity.getApplicationContext(), true);
					activity.promoLayout.setVisibility(View.GONE);
				}
				// A non-empty server message wins; an empty one falls back to the local accepted
				// or refused string. statusMsg must not be null, since length() is called on it.
				String msg = statusMsg.length() > 0 ? statusMsg
						: activity.getString(ok ? R.string.msg_promo_code_ok : R.string.msg_promo_code_refused);
				Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
