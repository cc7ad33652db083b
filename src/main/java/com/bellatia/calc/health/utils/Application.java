/*
 * Process-wide Application subclass that sets up crash reporting at startup, sends analytics
 * events through a lazily built tracker, and opens store pages for more apps, for rating and for
 * single apps. Static fields hold process-wide settings, and appStore, fixed in the static
 * initializer, decides which URL each open method builds. Each open method turns a URL into a view
 * Intent and, when no activity can handle it, retries once with a Google Play web page or the
 * in-app MoreAppsActivity. appName only reflects the installed package after onCreate has run.
 */
package com.bellatia.calc.health.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MoreAppsActivity;
import com.bellatia.libjee.utils.PApplication;

import io.fabric.sdk.android.Fabric;

public class Application extends PApplication {

    /**
     * Picks the branch taken in openMoreApps, openRateApp and openAppPage; it is final and set
     * only in the static initializer, so it cannot change while the app runs.
     */
    public static final AppStore appStore;
    public static final String baseUrl;
    /**
     * Public mutable statics shared by the whole process with no synchronization, so any class may
     * read or overwrite them and the last write wins.
     */
    public static int mode;
    public static int bgColor;
    public static boolean sNeedToRestart;
    public static boolean isLoggedIn;
    public static String appName;
    public static final String testDeviceId = "YOUR_TEST_DEVICE_ID";
    /**
     * Null until the first sendEvent call builds it, then reused for every later event sent
     * through this instance.
     */
    private Tracker tracker = null;

    static {
        // Runs once when the class loads, before any Application instance exists, so these are the
        // values seen until onCreate replaces appName.
        appStore = AppStore.GOOGLEPLAY;
        baseUrl = null;
        mode = -1;
        bgColor = 0;
        sNeedToRestart = false;
        isLoggedIn = false;
        appName = "basic";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is registered before the log call and the package lookup, so a failure
        // in the rest of startup can still be reported.
        Fabric.with(this, new Crashlytics());

        Logger.i("Application", "onCreate");
        // Strips the shared prefix, e.g. package com.bellatia.calc.health gives "health"; a package not
        // containing "com.bellatia.calc." is kept whole.
        appName = getApplicationContext().getPackageName().replace("com.bellatia.calc.", "");
    }

    /**
     * Only writes an info log entry; being static, it needs no Application instance and callers
     * decide when to record a teardown.
     */
    public static void logDestroy() {
        Logger.i("Application", "destroy");
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Only forwards to the superclass; no state in this class depends on the configuration.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * setValue takes a primitive long, so value is unboxed and a null value throws
     * NullPointerException before any hit is sent.
     */
    public final void sendEvent(final String category, final String action,
                                final String label, final Long value) {
        if (tracker == null) {
            if (tracker == null) {
                // Tracker settings come from the analytics XML resource, and advertising ID
                // collection is switched on once, right after the tracker is created.
                tracker = GoogleAnalytics.getInstance(Application.this).newTracker(R.xml.analytics);
            }
            tracker.enableAdvertisingIdCollection(true);
        }

        // Each call sends one event hit, e.g. sendEvent("menu", "click", "rate", 1L) sends
        // category menu, action click, label rate and value 1.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());

    }

    public static void openMoreApps(Activity activity) {
        Intent intent = null;

        // On Google Play the intent opens a publisher search at the store's web address, which the
        // store app or a browser can handle; any other store goes straight to the in-app list.
        if (appStore == AppStore.GOOGLEPLAY) {
            Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:ExamplePublisher");
            intent = new Intent(Intent.ACTION_VIEW, uri);

        } else {
            intent = new Intent(activity, MoreAppsActivity.class);
        }

        try {
            // Both the main path and the fallback use the same request code, so the caller's
            // onActivityResult treats them alike.
            activity.startActivityForResult(intent, 1004);

        } catch (ActivityNotFoundException e) {
            // Reached when nothing on the device handles the view intent, e.g. no browser or store
            // app; this second start sits outside any try, so a failure here reaches the caller.
            Intent subIntent = new Intent(activity, MoreAppsActivity.class);
            activity.startActivityForResult(subIntent, 1004);
        }
    }

    public static void openRateApp(Context context) {
        // Stays null for OTHERS, and the null check below then skips opening anything.
        String url = null;
        
        if (appStore == AppStore.GOOGLEPLAY) {
            // The market scheme opens the store app directly, and the encoded referrer carries
            // utm_source=rateus to tag the visit as coming from the rate prompt.
            url = "market://details?id=com.bellatia.calc.health&referrer=utm_source%3Drateus";

        } else if (appStore == AppStore.TSTORE) {
            url = "http://tsto.re/0000695617";

        } else if (appStore == AppStore.SAMSUNGAPPS) {
            url = "";

        } else if (appStore == AppStore.AMAZON) {
            url = "";

        } else if (appStore == AppStore.XIAOMI) {
            url = "http://app.mi.com/detail/75902";

        }

        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Used when no app handles the first URL, e.g. a device without the store app: the
                // same listing opens as an https page, and since this start is outside the try,
                // its exception propagates.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details" +
                                "?id=com.bellatia.calc.health" +
                                "&referrer=utm_source%3Drateus"));
                context.startActivity(intent);
            }
        }
    }

    /**
     * app is a short key such as "health"; it must be non-null because every branch calls
     * app.equals on it, and a key with no match leaves url null so nothing opens.
     */
    public static void openAppPage(Context context, String app) {
        String url = null;

        if (appStore == AppStore.GOOGLEPLAY) {
            // Each key maps to a market URL for its package, all sharing the referrer
            // utm_source=calc; e.g. "unit" gives the listing for the package ending in .calc.unit.
            if (app.equals("calc"))
                url = "market://details?id=com.bellatia.calc" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("level"))
                url = "market://details?id=com.bellatia.level" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("green"))
                url = "market://details?id=com.bellatia.green" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("flash"))
                url = "market://details?id=com.bellatia.flash" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("timer"))
                url = "market://details?id=com.bellatia.timer" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("basic"))
                url = "market://details?id=com.bellatia.calc.basic" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("currency"))
                url = "market://details?id=com.bellatia.calc.currency" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("interest"))
                url = "market://details?id=com.bellatia.calc.interest" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("dday"))
                url = "market://details?id=com.bellatia.calc.dday" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("discount"))
                url = "market://details?id=com.bellatia.calc.discount" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("loan"))
                url = "market://details?id=com.bellatia.calc.loan" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("unit"))
                url = "market://details?id=com.bellatia.calc.unit" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("health"))
                url = "market://details?id=com.bellatia.calc.health" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("tip"))
                url = "market://details?id=com.bellatia.calc.tip" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("vat"))
                url = "market://details?id=com.bellatia.calc.vat" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("fuel"))
                url = "market://details?id=com.bellatia.calc.fuel" +
                        "&referrer=utm_source%3Dcalc";
            else if (app.equals("shopping"))
                url = "market://details?id=com.bellatia.calc.shopping" +
                        "&referrer=utm_source%3Dcalc";
            else
                url = null;

        } else if (appStore == AppStore.TSTORE) {
            // Maps the same keys to short store links; a key with no match gives null.
            if (app.equals("calc"))
                url = "http://tsto.re/0000666974";
            else if (app.equals("level"))
                url = "http://tsto.re/0000326738";
            else if (app.equals("green"))
                url = "http://tsto.re/0000311131";
            else if (app.equals("flash"))
                url = "http://tsto.re/0000662769";
            else if (app.equals("timer"))
                url = "http://tsto.re/0000650351";
            else if (app.equals("basic"))
                url = "http://tsto.re/0000670288";
            else if (app.equals("currency"))
                url = "http://tsto.re/0000670289";
            else if (app.equals("interest"))
                url = "http://tsto.re/0000670290";
            else if (app.equals("dday"))
                url = "http://tsto.re/0000670291";
            else if (app.equals("discount"))
                url = "http://tsto.re/0000670292";
            else if (app.equals("loan"))
                url = "http://tsto.re/0000670293";
            else if (app.equals("unit"))
                url = "http://tsto.re/O000695615";
            else if (app.equals("health"))
                url = "http://tsto.re/0000695617";
            else if (app.equals("tip"))
                url = "http://tsto.re/0000695618";
            else if (app.equals("vat"))
                url = "http://tsto.re/0000695619";
            else if (app.equals("fuel"))
                url = "http://tsto.re/0000695620";
            else if (app.equals("shopping"))
                url = "http://tsto.re/0000695621";
            else
                url = null;

        } else if (appStore == AppStore.SAMSUNGAPPS) {
            // Covers only calc, level, green, flash and timer; any other key leaves url null, as
            // do the AMAZON, XIAOMI and OTHERS stores, which have no branch here.
            if (app.equals("calc"))
                url = "samsungapps://ProductDetail/com.bellatia.calc";
            else if (app.equals("level"))
                url = "samsungapps://ProductDetail/com.bellatia.level";
            else if (app.equals("green"))
                url = "samsungapps://ProductDetail/com.bellatia.green";
            else if (app.equals("flash"))
                url = "samsungapps://ProductDetail/com.bellatia.flash";
            else if (app.equals("timer"))
                url = "samsungapps://ProductDetail/com.bellatia.timer";
        }

        // Null means an unknown key or a store with no branch, and the method then returns without
        // starting anything.
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Whichever store built the first URL, the key is mapped again to the https Google
                // Play page of the same package with the same referrer.
                if (app.equals("calc"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("level"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.level" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("green"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.green" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("flash"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.flash" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("timer"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.timer" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("basic"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.basic" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("currency"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.currency" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("interest"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.interest" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("dday"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.dday" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("discount"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.discount" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("loan"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.loan" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("unit"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.unit" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("health"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.health" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("tip"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.tip" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("vat"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.vat" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("fuel"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.fuel" +
                            "&referrer=utm_source%3Dcalc";
                else if (app.equals("shopping"))
                    url = "https://play.google.com/store/apps/details" +
                            "?id=com.bellatia.calc.shopping" +
                            "&referrer=utm_source%3Dcalc";
                // The retry runs once and outside any try, so if no browser handles it either,
                // ActivityNotFoundException reaches the caller.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        }
    }
}
