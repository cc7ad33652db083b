/*
 * Single callback, fired when the back key reaches the field that stores it.
 */
package com.bellatia.calc.health.ui.control;

/**
 * Listener that BackPressEditText stores.
 */
public interface OnBackPressListener {
    void onBackPressed();
}
