/*
 * Stand-in for Google Analytics v4 (Play services), which no registry here serves: nothing is
 * sent anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId is the tracker's XML configuration.
     */
    public Tracker newTracker(int configResId) {
        // configResId is ignored; the real newTracker reads tracker settings from that XML
        // resource.
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
