/*
 * Callback with no arguments that DdayEditFragment stores through setListener.
 */
package com.bellatia.calc.health.ui.dday;

public interface DdayDeletedListener {
    void onDdayDeleted();
}
