/*
 * Checks the day labels DayLabel.formatDayLabel builds from a label type and a signed day offset,
 * and checks that DateTime.daysBetween counts calendar days rather than elapsed hours. Type 0
 * gives countdown labels, and type 1 counts days with ordinals, where an offset of 0 is the first
 * day.
 */
package com.bellatia.calc.health.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bellatia.libjee.utils.DateTime;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayLabelTest {

    /**
     * Robolectric builds the application for each test, and every formatDayLabel call gets it as
     * its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countdownLabelsReadBeforeOnAndAfterTheDay() {
        assertEquals("D-5", DayLabel.formatDayLabel(context, 0, 5));
        assertEquals("D-DAY", DayLabel.formatDayLabel(context, 0, 0));
        assertEquals("D+3", DayLabel.formatDayLabel(context, 0, -3));
    }

    @Test
    public void countedDaysTakeOrdinalsAndDaysAheadReadAsToGo() {
        assertEquals("1 day to go", DayLabel.formatDayLabel(context, 1, 1));
        assertEquals("4 days to go", DayLabel.formatDayLabel(context, 1, 4));
        // With type 1 the ordinal is one minus the offset: 0 gives 1st, -1 gives 2nd, -11 gives
        // 12th and -21 gives 22nd, so 12 takes "th" while 22 takes "nd".
        assertEquals("1st day", DayLabel.formatDayLabel(context, 1, 0));
        assertEquals("2nd day", DayLabel.formatDayLabel(context, 1, -1));
        assertEquals("3rd day", DayLabel.formatDayLabel(context, 1, -2));
        assertEquals("12th day", DayLabel.formatDayLabel(context, 1, -11));
        assertEquals("22nd day", DayLabel.formatDayLabel(context, 1, -21));
    }

    @Test
    public void daysBetweenCountsWholeDaysAcrossAClockChange() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so it is saved first and restored in the finally
        // block, which keeps later tests in the run off New York time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // clocks went forward on 8 March 2026, so the nine days hold an hour less
            assertEquals(9, new DateTime(20260310L).daysBetween(new DateTime(20260301L)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
