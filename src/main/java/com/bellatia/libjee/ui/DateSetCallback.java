/*
 * DialogUtils.showDatePickerDialog calls this when the picker's date is set.
 */
package com.bellatia.libjee.ui;

/**
 * Receives a picked date. month is zero-based, as in Calendar.
 */
public interface DateSetCallback {
    void onDateSet(int year, int month, int day);
}
