/*
 * Receives the server's extra code once CalcApi.updatePaidUser's request finishes.
 */
package com.bellatia.calc.health.core;

public interface UpdatePaidUserListener {
    void onUpdatePaidUserResult(int result);
}
