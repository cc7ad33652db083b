/*
 * Turns the response to CalcApi.verifyPromoCode into a promo result. The extra code is passed on
 * as the status, and the code counts as valid only when it equals 30000. Campaign name and message
 * come from the JSON body when present.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.HttpNotifyCode;
import com.bellatia.libjee.utils.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyPromoCallback implements RequestListener {

    final CalcApi api;
    final PromoCodeListener listener;

    VerifyPromoCallback(CalcApi api, PromoCodeListener promocodelistener) {
        this.api = api;
        listener = promocodelistener;
    }

    @Override
    public final void onRequestFinished(HttpNotifyCode httpnotifycode, int extraCode, String result) {
        Logger.i("CalcApi", "onHttpPostResult " + "code: " + httpnotifycode + ", " + "extraCode: " + extraCode + ", " + "result: " + result);

        // No notify code is checked, so even a network failure reaches the listener.
        if (listener != null) {
            // These empty defaults survive a missing field or a body that fails to parse, and the
            // listener is still called then.
            String campaignName = "";
            String promoMsg = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                campaignName = jsonobject.has("campaignName") ? jsonobject.getString("campaignName") : "";
                promoMsg = jsonobject.has("promoMsg") ? jsonobject.getString("promoMsg") : "";
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (NullPointerException nullpointerexception) {
                nullpointerexception.printStackTrace();
            }
            listener.onPromoCodeResult(extraCode, extraCode == 30000, campaignName, promoMsg);
        }
    }

}
