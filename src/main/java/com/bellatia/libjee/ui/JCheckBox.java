/*
 * A plain CheckBox subclass with the three standard view constructors, so layout inflation can
 * create it with attributes and a style. It adds no behaviour of its own.
 */
package com.bellatia.libjee.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The library's check box, used from layouts.
 */
public class JCheckBox extends CheckBox {

    public JCheckBox(Context context) {
        super(context);
    }

    public JCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
