/*
 * Used by DialogUtils.showConfirmDialog and showClearConfirm. Each dialog calls at most one of the
 * three methods.
 */
package com.bellatia.libjee.ui;

/**
 * Answer of a two-button dialog: onConfirm for the positive button, onCancel for the negative one,
 * onDismiss when the dialog is cancelled without a choice.
 */
public interface ClearConfirmCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
