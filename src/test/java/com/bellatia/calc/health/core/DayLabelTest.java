package com.bellatia.calc.health.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayLabelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countdownLabelsReadBeforeOnAndAfterTheDay() {
        assertEquals("D-5", DayLabel.formatDayLabel(context, 0, 5));
        assertEquals("D-DAY", DayLabel.formatDayLabel(context, 0, 0));
        assertEquals("D+3", DayLabel.formatDayLabel(context, 0, -3));
    }

    @Test
    public void countedDaysTakeOrdinalsAndDaysAheadReadAsAgo() {
        assertEquals("1 day ago", DayLabel.formatDayLabel(context, 1, 1));
        assertEquals("4 days ago", DayLabel.formatDayLabel(context, 1, 4));
        assertEquals("1st day", DayLabel.formatDayLabel(context, 1, 0));
        assertEquals("2nd day", DayLabel.formatDayLabel(context, 1, -1));
        assertEquals("3rd day", DayLabel.formatDayLabel(context, 1, -2));
        assertEquals("12th day", DayLabel.formatDayLabel(context, 1, -11));
        assertEquals("22nd day", DayLabel.formatDayLabel(context, 1, -21));
    }
}
