/*
 * Receives the buy-premium dialog's outcome. A purchase asks the fragment's host MainActivity to
 * run buyNoAds, which requires that host type, and a cancel does nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.control.OnPremiumDialogListener;

final class PurchaseListener implements OnPremiumDialogListener {

    final MainMenuFragment owner;

    PurchaseListener(MainMenuFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onPurchase() {
        ((MainActivity) owner.resolveActivity()).buyNoAds();
    }
}
