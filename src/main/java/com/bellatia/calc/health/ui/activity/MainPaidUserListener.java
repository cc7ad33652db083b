/*
 * Serves as both the server callback and the Runnable it posts: onPaidUserResult stores the answer
 * in fields and posts itself, and run then acts on those fields. Application.mode is set globally
 * before the post.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.IabHelper;
import com.bellatia.calc.health.core.PaidUserListener;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.AppStore;
import com.bellatia.calc.health.utils.Application;

/**
 * The server's answer to StartupRunnable's paid-user check, handled on the UI thread: paid hides
 * the ads (in mode 0 Google Play is asked as well); otherwise Google Play's inventory decides, and
 * on other stores the ads are shown.
 */
final class MainPaidUserListener implements PaidUserListener, Runnable {

    private static final String TAG = "MainActivity";

    final MainActivity activity;
    /**
     * These two fields carry the answer from onPaidUserResult to run; each new answer overwrites
     * them before it is posted.
     */
    private boolean isPaidUser;
    private int mode;

    MainPaidUserListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaidUserResult(boolean isPaidUser, int mode) {
        Logger.i(TAG, "onVerifyPaidUser, isPaidUser: " + isPaidUser);

        Application.mode = mode;
        this.isPaidUser = isPaidUser;
        this.mode = mode;
        // Posting to the handler moves the ad and billing work off the caller's thread onto the
        // handler's thread.
        activity.handler.post(this);
    }

    @Override
    public final void run() {
        if (isPaidUser) {
            SettingPref.setApple(activity.getApplicationContext(), true);
            activity.hideAds();
        }
        // Example: a paid user in mode 1 on Google Play only has the ads hidden; an unpaid user,
        // or a paid user in mode 0, also starts billing setup, whose result reaches setupListener.
        if (Application.appStore == AppStore.GOOGLEPLAY) {
            // in mode 0 a paid user's purchase is still checked with Google Play
            if (!isPaidUser || mode == 0) {
                // The helper is kept on the activity because the setup and purchase listeners read
                // it from there.
                activity.iabHelper = new IabHelper(activity, "YOUR_BASE64_PUBLIC_KEY");
                activity.iabHelper.init();
                activity.iabHelper.startSetup(activity.setupListener);
            }
        } else if (!isPaidUser) {
            SettingPref.setApple(activity.getApplicationContext(), false);
            activity.showAds();
        }
    }
}
