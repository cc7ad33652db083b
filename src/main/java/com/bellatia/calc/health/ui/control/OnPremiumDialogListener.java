/*
 * Two outcomes of the premium dialog: a purchase, or anything else.
 */
package com.bellatia.calc.health.ui.control;

/**
 * Answer of PromoDialogs.showBuyPremiumDialog.
 */
public interface OnPremiumDialogListener {
    void onCancel();

    void onPurchase();
}
