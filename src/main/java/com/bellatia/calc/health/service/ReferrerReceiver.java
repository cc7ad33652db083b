/*
 * Passes each received broadcast, with its context and intent unchanged, to a newly made
 * CampaignTrackingReceiver from Google Play services analytics.
 */
package com.bellatia.calc.health.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * installed referrer receiver.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
