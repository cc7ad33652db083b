/*
 * Implemented for each screen, as LoanKeypadListener and VatKeypadListener do.
 */
package com.bellatia.calc.health.ui.view;

/**
 * Receives the keys of a KeypadView. Returning false suppresses the key's sound and vibration.
 */
public interface KeypadListener {
    boolean onKeyPressed(KeypadKey key);
}
