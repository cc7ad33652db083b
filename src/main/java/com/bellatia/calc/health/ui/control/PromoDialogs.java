/*
 * Static helpers that build the two upsell dialogs through DialogUtils and translate its generic
 * callbacks into the app's listener interfaces. Titles, messages and button labels come from the
 * activity's string resources, and the cancel button uses the platform's own cancel label. Each
 * method returns as soon as the dialog is shown; the listener is called later from the button
 * handlers.
 */
package com.bellatia.calc.health.ui.control;

import android.app.Activity;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.ui.ClearConfirmCallback;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.YesNoListener;

/**
 * The no-ads offer shown on a tap of the empty ad area, and the buy-premium dialog of the menu.
 */
public final class PromoDialogs {

    private PromoDialogs() {
    }

    /**
     * Buttons: remove ads (onSecondaryAction), cancel (closes only), exit (onFinishSelected).
     */
    public static void show(Activity activity, final PromoDialogListener listener) {
        DialogUtils.showYesNoCancelDialog(activity, activity.getString(R.string.promo_no_ads_title),
                activity.getString(R.string.promo_no_ads_message), activity.getString(R.string.promo_remove_ads),
                activity.getString(android.R.string.cancel), activity.getString(R.string.promo_exit), true,
                new YesNoListener() {
                    @Override
                    public void onYes() {
                        // The yes slot carries the remove-ads label, so it maps to
                        // onSecondaryAction.
                        listener.onSecondaryAction();
                    }

                    @Override
                    public void onNo() {
                        // The no slot carries the exit label, so it maps to onFinishSelected. The
                        // cancel slot has no handler here, so cancelling reaches the listener not
                        // at all.
                        listener.onFinishSelected();
                    }
                });
    }

    /**
     * Buy calls onPurchase; cancel, or closing the dialog, calls onCancel.
     */
    public static void showBuyPremiumDialog(Activity activity, final OnPremiumDialogListener listener) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.premium_title),
                activity.getString(R.string.premium_message), activity.getString(R.string.premium_buy),
                activity.getString(android.R.string.cancel), true, new ClearConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        listener.onPurchase();
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the dialog without pressing a button is reported the same way as
                        // cancel, so the caller sees only two outcomes.
                        listener.onCancel();
                    }
                });
    }
}
