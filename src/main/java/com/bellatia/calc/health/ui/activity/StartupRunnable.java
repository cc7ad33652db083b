/*
 * Fires the server paid-user check with the device's Android ID and the current Unix time, then
 * shows the request popups at once without waiting for the answer.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;

import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Posted by MainActivity.onCreate a second after start: asks the server whether this device has
 * paid (MainPaidUserListener then sets up in-app billing), and shows the review, share or new-app
 * popup.
 */
final class StartupRunnable implements Runnable {

    final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Context context = activity.getApplicationContext();
        CalcApi api = CalcApi.getInstance(context);
        // A new MainPaidUserListener is made on each run, so every check carries its own result
        // fields.
        api.verifyPaidUser(DeviceUtils.getAndroidId(context), DateTime.currentUnixTime(), new MainPaidUserListener(activity));

        activity.showRequestPopups();
    }
}
