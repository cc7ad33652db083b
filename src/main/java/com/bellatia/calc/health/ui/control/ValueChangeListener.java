/*
 * Receives each new raw expression, and its length, after a key is applied.
 */
package com.bellatia.calc.health.ui.control;

/**
 * Told by MultiEditText.setKey after every key, with the length of the raw expression and the
 * expression itself.
 */
public interface ValueChangeListener {
    void onValueChanged(int length, String expression);
}
