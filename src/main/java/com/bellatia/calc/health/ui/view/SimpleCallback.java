package com.bellatia.calc.health.ui.view;

/**
 * Single abstract method, so a lambda can implement the confirm action.
 */
public interface SimpleCallback {
    void onConfirm();
}
