package com.bellatia.calc.health.ui.view;

import com.bellatia.calc.health.ui.dday.MenuItem2;

/**
 * Receives the menu tapped on a MainMenuPageView.
 */
public interface OnMainMenuListener {
    void onMenuSelected(MenuItem2 menu);
}
