/*
 * ColorPickerDialog calls this only from its OK button; cancel calls nothing.
 */
package com.bellatia.libjee.ui;

/**
 * Receives the ARGB colour chosen in a ColorPickerDialog.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
