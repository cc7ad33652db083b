/*
 * Callback with a single no-argument method signalling that work completed.
 */
package com.bellatia.calc.health.core;

public interface CompletionListener {

    void onCompleted();

}
