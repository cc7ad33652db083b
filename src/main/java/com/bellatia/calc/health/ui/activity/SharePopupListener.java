/*
 * Builds the share text from the recommend string plus a suffix chosen by Application.appStore,
 * hands it to the share sheet under the share-app title, then records the no-more flag; onNo
 * records the flag without sharing.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.AppStore;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.YesNoListener;

/**
 * Recommend popup: share sends the recommendation with the store's link, and neither it nor
 * "no more" asks again.
 */
final class SharePopupListener implements YesNoListener {

    final MainActivity activity;

    SharePopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYes() {
        // A store not listed in the switch keeps this empty suffix, so only the recommend text is
        // shared.
        String link = "";
        switch (Application.appStore) {
            case GOOGLEPLAY:
                link = " - http://goo.gl/example";
                break;
            case TSTORE:
                link = " - http://tsto.re/0000000000";
                break;
            case XIAOMI:
                link = " - http://app.mi.com/detail/00000";
                break;
            case AMAZON:
                // This store's suffix is the separator alone, with no link after it.
                link = " - ";
                break;
            default:
                break;
        }
        DialogUtils.shareText(activity, activity.getString(R.string.menu_share_app), activity.getString(R.string.recommend_content) + link);
        // The flag is set right after the share sheet is started, whether or not the user finishes
        // sharing.
        SettingPref.setNoMoreSharePopup(activity.getApplicationContext());
    }

    @Override
    public final void onNo() {
        SettingPref.setNoMoreSharePopup(activity.getApplicationContext());
    }
}
