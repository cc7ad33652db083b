/*
 * Callback invoked when a list scrolls; it takes no arguments and returns nothing.
 */
package com.bellatia.calc.health.ui.view;

/**
 * Single abstract method, so a lambda can implement the scroll action.
 */
public interface ListScrollCallback {
    void onListScrolled();
}
