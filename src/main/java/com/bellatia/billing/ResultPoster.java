/*
 * Runnable posted by QueryTask that gives the task's listener the stored result and inventory on
 * the Handler's thread. The inventory is null after a failed query.
 */
package com.bellatia.billing;

/**
 * 쿼리 처리 완료 후 결과 전달 클래스
 */
final class ResultPoster implements Runnable {
    final QueryTask outer;
    final BillingResult result;
    final Inventory inventory;

    ResultPoster(QueryTask task, BillingResult result1, Inventory inventory1) {
        outer = task;
        result = result1;
        inventory = inventory1;
    }

    @Override
    public final void run() {
        outer.listener.onQueryResult(result, inventory);
    }

}
