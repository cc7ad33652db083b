/*
 * An EditText that can hold an OnBackPressListener, set through setOnBackPressListener; key events
 * that arrive before the input method are handed to the standard EditText handling, and its result
 * is returned unchanged.
 */
package com.bellatia.calc.health.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackPressEditText extends EditText {
    /**
     * Null until setOnBackPressListener is called; each call replaces the previous listener.
     */
    private OnBackPressListener backPressListener;

    public BackPressEditText(Context context) {
        super(context);
    }

    public BackPressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackPressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        event.getAction();
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }
}
