/*
 * For each broadcast it receives, logs the call and then calls
 * DdayBannerAppWidget.sendDdayWidgetUpdate with the received context, without reading the intent.
 */
package com.bellatia.calc.health.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.appwidget.DdayBannerAppWidget;

public class DateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("DateChangeReceiver", "onReceive");

        DdayBannerAppWidget.sendDdayWidgetUpdate(context);
    }
}
