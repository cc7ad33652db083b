/*
 * Moves an EditText's cursor to the end of its current text when run; the CostTouchListener it is
 * built with is stored but never read here.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.EditText;

final class MoveCursorToEndRunnable implements Runnable {
    final CostTouchListener touchListener;
    final EditText editText;

    MoveCursorToEndRunnable(CostTouchListener touchListener, EditText editText) {
        this.touchListener = touchListener;
        this.editText = editText;
    }

    /**
     * Places the cursor after the last character, with no text selected.
     */
    public final void run() {
        // The length is read when the runnable runs, so text changed after posting is still
        // covered.
        editText.setSelection(editText.getText().length());
    }
}
