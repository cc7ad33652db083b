package com.bellatia.calc.health.ui.view;

/**
 * Single abstract method, so a lambda can implement the cancel action.
 */
public interface ActionCallback {
    void onCancel();
}
