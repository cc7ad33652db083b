/*
 * DialogUtils.showListDialog calls this with the zero-based position in its items array.
 */
package com.bellatia.libjee.ui;

/**
 * Receives the index of the item picked in a list dialog.
 */
public interface MenuChoiceListener {
    void onItemSelected(int which);
}
