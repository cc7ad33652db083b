/*
 * Answers the new-app popup for MainActivity: confirming opens the store page for the app name
 * given at construction, while cancel and dismiss do nothing, so the popup just closes.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.ClearConfirmCallback;

/**
 * New-app popup: confirm opens the app's store page.
 */
final class NewAppPopupListener implements ClearConfirmCallback {

    final MainActivity activity;
    final String appName;

    NewAppPopupListener(MainActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public final void onConfirm() {
        Application.openAppPage(activity, appName);
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
