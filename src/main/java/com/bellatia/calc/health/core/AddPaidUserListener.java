/*
 * Receives the server's extra code once CalcApi.addPaidUser's request finishes.
 */
package com.bellatia.calc.health.core;

public interface AddPaidUserListener {
    void onAddPaidUserResult(int result);
}
