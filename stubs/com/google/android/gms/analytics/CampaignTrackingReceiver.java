/*
 * Stand-in for Google Analytics v4's install-referrer receiver (Play services), which no registry
 * here serves: a plain BroadcastReceiver that records no campaign.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    /**
     * Empty here; the real receiver reads the intent's referrer extra.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
