/*
 * showTextInputDialog calls this. The text is a String read from the field, and may be empty.
 */
package com.bellatia.libjee.ui;

/**
 * Receives the text of an input dialog when its positive button is pressed.
 */
public interface TextInputListener {
    void onTextEntered(String text);
}
