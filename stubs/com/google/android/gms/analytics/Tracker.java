/*
 * Stand-in for a Google Analytics tracker (see GoogleAnalytics): hits go nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Has no set or setScreenName, unlike the real Tracker.
 */
public class Tracker {

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
    }
}
