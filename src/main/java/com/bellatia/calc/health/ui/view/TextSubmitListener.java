/*
 * Callback interface that hands a submitted text string to its implementer.
 */
package com.bellatia.calc.health.ui.view;

public interface TextSubmitListener {
    void onTextSubmitted(String text);
}
