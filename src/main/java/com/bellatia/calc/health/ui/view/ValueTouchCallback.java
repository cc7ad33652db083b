/*
 * Implemented by the page's owner; TouchListener calls it on finger-down.
 */
package com.bellatia.calc.health.ui.view;

/**
 * Single abstract method, so a lambda can implement the touch action.
 */
public interface ValueTouchCallback {
    void onValueTouched();
}
