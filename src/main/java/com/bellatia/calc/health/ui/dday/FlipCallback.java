/*
 * Hook called by FlipAnimationListener once a flip animation has ended.
 */
package com.bellatia.calc.health.ui.dday;

public interface FlipCallback {
    void onFlipFinished();
}
