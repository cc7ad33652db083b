/*
 * DialogUtils.showYesNoCancelDialog calls onYes from its positive button and onNo from its
 * negative one.
 */
package com.bellatia.libjee.ui;

/**
 * Answer of a yes/no/cancel dialog. Cancel calls neither.
 */
public interface YesNoListener {
    void onYes();

    void onNo();
}
