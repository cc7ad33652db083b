/*
 * Receives paid status (extra code 20000) and purchaseState, -1 when unknown.
 */
package com.bellatia.calc.health.core;

public interface PaidUserListener {
    void onPaidUserResult(boolean paid, int purchaseState);
}
