/*
 * One-method listener interface, so a lambda or an anonymous class can receive the chosen
 * MainMenuItem.
 */
package com.bellatia.calc.health.ui.view;

import com.bellatia.calc.health.ui.dday.MainMenuItem;

/**
 * Receives the menu tapped on a MainMenuPageView.
 */
public interface OnMainMenuListener {
    void onMenuSelected(MainMenuItem menu);
}
