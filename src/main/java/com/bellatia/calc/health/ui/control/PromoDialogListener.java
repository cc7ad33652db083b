/*
 * Callbacks for two of the promo dialog's three buttons; cancel reports nothing.
 */
package com.bellatia.calc.health.ui.control;

/**
 * Answer of PromoDialogs.show: finish the screen, or buy the no-ads upgrade.
 */
public interface PromoDialogListener {
    void onFinishSelected();

    void onSecondaryAction();
}
