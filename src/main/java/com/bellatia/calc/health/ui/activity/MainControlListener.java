/*
 * Maps the promo dialog's two choices onto MainActivity: the finish choice closes the activity and
 * the secondary action starts the no-ads purchase through buyNoAds.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.ui.control.PromoDialogListener;

/**
 * The promo dialog shown on a tap on the empty ad space: finish, or buy no-ads.
 */
final class MainControlListener implements PromoDialogListener {

    final MainActivity activity;

    MainControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinishSelected() {
        activity.finish();
    }

    @Override
    public final void onSecondaryAction() {
        activity.buyNoAds();
    }
}
