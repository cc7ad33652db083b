/*
 * Lets callers ask an adapter whether the row at a position is a header.
 */
package com.bellatia.calc.health.ui.control;

/**
 * A list adapter whose rows include header rows.
 */
public interface HeaderRowControl {
    boolean isHeaderRow(int position);
}
