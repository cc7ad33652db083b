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

        // Only result 0 is forwarded, so the listener always receives 0.
        if (result != 0)
            return;
        if (listener != null)
            listener.onCurrencyDownloaded(result);
    }

}
