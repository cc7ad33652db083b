/*
 * Turns the response to CalcApi.verifyPaidUser into a paid flag and a purchase state for a
 * PaidUserListener. Paid status comes from the extra code alone, and the state comes from the
 * body's optional purchaseState field.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.HttpNotifyCode;
import com.bellatia.libjee.utils.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP 통신에 대한 콜백 처리를 하는 클래스 - 사용자 구매 확인
 */
final class VerifyPaidUserCallback implements RequestListener {

    final CalcApi api;
    final PaidUserListener listener;

    VerifyPaidUserCallback(CalcApi api, PaidUserListener paiduserlistener) {
        this.api = api;
        listener = paiduserlistener;
    }

    @Override
    public final void onRequestFinished(HttpNotifyCode httpnotifycode, int extraCode, String result) {
        Logger.i("CalcApi", "onHttpPostResult " + "code: " + httpnotifycode + ", " + "extraCode: " + extraCode + ", " + "result: " + result);

        // A network failure, or no listener, ends here without any callback.
        if (listener != null && httpnotifycode != HttpNotifyCode.HttpNotifyCode_NetworkFail) {
            boolean paid = extraCode == 20000;
            // Stays -1 when the body lacks purchaseState or is not valid JSON; e.g. extra code
            // 20000 with body {} yields (true, -1).
            int purchaseState = -1;
            if (result != null) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.has("purchaseState"))
                        purchaseState = jsonobject.getInt("purchaseState");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (NullPointerException nullpointerexception) {
                    nullpointerexception.printStackTrace();
                }
                // Inside the null check, so a null body produces no callback even on success.
                listener.onPaidUserResult(paid, purchaseState);
            }
        }
    }

}
