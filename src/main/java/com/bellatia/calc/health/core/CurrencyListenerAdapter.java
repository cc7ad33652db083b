package com.bellatia.calc.health.core;

import com.bellatia.calc.health.log.Logger;

final class CurrencyListenerAdapter implements CurrencyDownloadListener {

    final CurrencyListener listener;

    CurrencyListenerAdapter(CurrencyListener currencylistener) {
        listener = currencylistener;
    }

    @Override
    public final void onCurrencyDownloadResult(int result) {
        Logger.i("CurrencyCore", "onDownloadCurrencyFiles: " + result);

        // Every result is forwarded, so the refresh ends on a failure too; 0 is success.
        if (listener != null)
            listener.onCurrencyDownloaded(result);
    }

}
