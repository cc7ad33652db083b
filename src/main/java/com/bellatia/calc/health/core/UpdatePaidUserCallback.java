/*
 * Receives the response to CalcApi.updatePaidUser and logs the notify code, extra code and body.
 * It then hands only the extra code to the UpdatePaidUserListener. With no listener the response
 * is only logged, and the notify code never stops the forward.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.HttpNotifyCode;
import com.bellatia.libjee.utils.RequestListener;

final class UpdatePaidUserCallback implements RequestListener {

    final CalcApi api;
    final UpdatePaidUserListener listener;

    UpdatePaidUserCallback(CalcApi api, UpdatePaidUserListener updatepaiduserlistener) {
        this.api = api;
        listener = updatepaiduserlistener;
    }

    @Override
    public final void onRequestFinished(HttpNotifyCode httpnotifycode, int extraCode, String result) {
        Logger.i("CalcApi", "onHttpPostResult " + "code: " + httpnotifycode + ", " + "extraCode: " + extraCode + ", " + "result: " + result);

        if (listener != null)
            listener.onUpdatePaidUserResult(extraCode);
    }

}
