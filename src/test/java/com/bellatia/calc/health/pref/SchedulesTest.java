/*
 * Checks two ad schedules that SettingPref writes to the default shared preferences, by reading
 * the stored millisecond values back through DateTime. It also checks the static
 * Application.appName. Both checks read straight from the preference keys, so they depend on the
 * exact key names used by the scheduling code.
 */
package com.bellatia.calc.health.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    @Test
    public void appStartsUnderItsPackageName() {
        assertEquals("health", Application.appName);
    }

    @Test
    public void storedScheduleReadsBackAsTheSameTime() {
        // Robolectric's application stands in for the device, so the scheduling calls write to its
        // own default preferences file.
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Taken before either scheduling call, so every stored time is compared against a moment
        // slightly earlier than the one the code used.
        DateTime now = new DateTime();

        SettingPref.scheduleNewAppAds(context);
        DateTime next = new DateTime(prefs.getLong("new_app_ads_next_req_time", 0L));
        // The new-app schedule must land seven days from now. Its seconds difference must also
        // come out negative under DateTime's sign convention.
        assertEquals(7, next.daysBetween(now));
        assertTrue(now.secondsBetween(next) < 0);

        SettingPref.scheduleInterstitialAds(context);
        next = new DateTime(prefs.getLong("interstitial_ads_next_req_time", 0L));
        // A 0L default would make this difference huge, so a missing key fails the next check
        // rather than passing.
        int seconds = next.secondsBetween(now);
        // The window is 86340 < seconds ≤ 86400: a full day, with one minute of slack for the time
        // spent between taking now and writing the pref.
        assertTrue(seconds > 24 * 3600 - 60 && seconds <= 24 * 3600);
        assertEquals(4, prefs.getInt("interstitial_ads_next_run_count", 0));
    }
}
