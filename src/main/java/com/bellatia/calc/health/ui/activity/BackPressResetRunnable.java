/*
 * Clears MainActivity's backPressedOnce flag after a two-second sleep; run blocks for the whole
 * wait, so the caller must start it on a thread of its own.
 */
package com.bellatia.calc.health.ui.activity;

/**
 * Run on a thread of its own after the first back press: two seconds later a back press no longer
 * finishes the app.
 */
final class BackPressResetRunnable implements Runnable {

    final MainActivity activity;

    BackPressResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // An interrupt ends the wait early, and the flag is still cleared right after.
            Thread.sleep(2000);
        } catch (InterruptedException ignore) { }
        activity.backPressedOnce = false;
    }
}
