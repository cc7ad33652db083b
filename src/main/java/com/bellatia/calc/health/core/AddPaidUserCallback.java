/*
 * Receives the response to CalcApi.addPaidUser and logs the notify code, extra code and body. It
 * passes only the extra code to the AddPaidUserListener. With a null listener the response is just
 * logged, and the notify code never stops the forward.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.HttpNotifyCode;
import com.bellatia.libjee.utils.RequestListener;

final class AddPaidUserCallback implements RequestListener {

    final CalcApi api;
    final AddPaidUserListener listener;

    AddPaidUserCallback(CalcApi api, AddPaidUserListener addpaiduserlistener) {
        this.api = api;
        listener = addpaiduserlistener;
    }

    @Override
    public final void onRequestFinished(HttpNotifyCode httpnotifycode, int extraCode, String result) {
        Logger.i("CalcApi", "onHttpPostResult " + "code: " + httpnotifycode + ", " + "extraCode: " + extraCode + ", " + "result: " + result);

        if (listener != null)
            listener.onAddPaidUserResult(extraCode);
    }

}
