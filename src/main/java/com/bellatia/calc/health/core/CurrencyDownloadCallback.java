/*
 * Handles the end of each currency download that CalcApi starts. Every call is logged, but the
 * listener hears only about the download whose id equals the last index of the codes array. With
 * the single code USD, only id 0 is forwarded.
 */
package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.DownloadListener;
import com.bellatia.libjee.utils.HttpNotifyCode;

final class CurrencyDownloadCallback implements DownloadListener {

    final CalcApi api;
    final CurrencyDownloadListener listener;
    final String[] currencyCodes;

    CurrencyDownloadCallback(CalcApi api, CurrencyDownloadListener currencydownloadlistener, String[] currencyCodes) {
        this.api = api;
        listener = currencydownloadlistener;
        this.currencyCodes = currencyCodes;
    }

    @Override
    public final void onDownloadFinished(HttpNotifyCode httpnotifycode, int result, long id) {
        Logger.i("CalcApi", "onHttpDownloadResult, id: " + id + ", " + "code: " + httpnotifycode);
        if (listener != null && id == currencyCodes.length - 1)
            listener.onCurrencyDownloadResult(result);
    }

}
