/*
 * Both answers call setNoMoreReviewPopup with the application context; only onYes also opens the
 * rating page, and it does so before the flag is written.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.YesNoListener;

/**
 * Review popup: review opens the store's rating page, and neither it nor "no more" asks again.
 */
final class ReviewPopupListener implements YesNoListener {

    final MainActivity activity;

    ReviewPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYes() {
        Application.openRateApp(activity);
        SettingPref.setNoMoreReviewPopup(activity.getApplicationContext());
    }

    @Override
    public final void onNo() {
        SettingPref.setNoMoreReviewPopup(activity.getApplicationContext());
    }
}
