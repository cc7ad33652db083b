/*
 * Runnable that queries the billing inventory through IabHelper and posts a ResultPoster to the
 * Handler to deliver the outcome. A thrown IabException swaps in its result and leaves the
 * inventory null.
 */
package com.bellatia.billing;

import android.os.Handler;

import java.util.List;

/**
 * 쿼리 처리 task 클래스
 */
final class QueryTask implements Runnable {
    final IabHelper helper;
    final boolean autoRefresh;
    final List purchases;
    final ResultListener listener;
    final Handler handler;

    QueryTask(IabHelper helper, ResultListener listener, Handler handler) {
        this.helper = helper;
        // Fixed to true, with purchases null, for every task.
        autoRefresh = true;
        purchases = null;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        Inventory inventory = null;

        try {
            inventory = helper.queryInventory(autoRefresh, purchases);
        } catch (IabException e) {
            result = e.result;
        }

        helper.endQuery();

        // Checked after endQuery, so the query is ended even when nothing is posted.
        if (!helper.disposed && listener != null) {
            handler.post(new ResultPoster(this, result, inventory));
        }
    }

}
