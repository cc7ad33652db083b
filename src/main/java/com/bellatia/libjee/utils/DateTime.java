package com.bellatia.libjee.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Wraps a Calendar and mirrors its fields in public ints. Only updateFields refreshes them, and
 * writing them does not change the calendar.
 */
public final class DateTime {
    private Calendar calendar;
    private boolean isEmpty = false;
    public int year;
    public final int zeroValue;
    public int month;
    public final int oneValue;
    public int day;
    public int weekday;
    public int hour;
    public int minute;
    public int second;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        return this.isEmpty ? "" : this.format("yyyy-MM-dd HH:mm:ss");
    }

    public DateTime() {
        this.zeroValue = 0;
        this.oneValue = 1;
        this.isEmpty = false;
        this.calendar = Calendar.getInstance();
        this.updateFields();
    }

    public DateTime(long value) {
        this.zeroValue = 0;
        this.oneValue = 1;
        this.isEmpty = false;
        this.isEmpty = false;
        this.calendar = Calendar.getInstance();
        // 0 marks an empty instance. The calendar stays at the current time, but toString and
        // format give an empty string and toLongValue gives 0.
        if (value == 0L) {
            this.isEmpty = true;
        } else {
            // a value without a time part (yyyyMMdd) is padded to yyyyMMddHHmmss
            String digits;
            // Fewer than nine digits is read as yyyyMMdd: an 8-digit value gains six zeros, giving
            // midnight.
            if (value / 100000000L == 0L) {
                digits = String.format("%08d000000", value);
            } else {
                digits = String.format("%014d", value);
            }

            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND. MONTH is zero-based, hence the -1. Milliseconds keep the current
            // time's value.
            this.calendar.set(1, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 0, 4)));
            this.calendar.set(2, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 4, 2)) - 1);
            this.calendar.set(5, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 6, 2)));
            this.calendar.set(11, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 8, 2)));
            this.calendar.set(12, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 10, 2)));
            this.calendar.set(13, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 12, 2)));
            this.updateFields();
        }
    }

    /**
     * Uses the given calendar without copying it; copy() passes a clone.
     */
    private DateTime(Calendar calendar) {
        this.zeroValue = 0;
        this.oneValue = 1;
        this.isEmpty = false;
        this.calendar = calendar;
        this.updateFields();
    }

    public DateTime(String text) {
        this.zeroValue = 0;
        this.oneValue = 1;
        this.isEmpty = false;
        this.calendar = Calendar.getInstance();
        String datePart = StringUtils.getSplitPart(text, " ", 0);
        String timePart = StringUtils.getSplitPart(text, " ", 1);
        this.calendar.set(1, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 0)));
        this.calendar.set(2, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 1)) - 1);
        this.calendar.set(5, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 2)));
        this.calendar.set(11, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 0)));
        this.calendar.set(12, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 1)));
        this.calendar.set(13, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 2)));
        this.updateFields();
    }

    /**
     * The public fields are plain copies, so this must run after every calendar change. month is
     * made 1-based here.
     */
    private void updateFields() {
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2) + 1;
        this.day = this.calendar.get(5);
        this.weekday = this.calendar.get(7);
        this.hour = this.calendar.get(11);
        this.minute = this.calendar.get(12);
        this.second = this.calendar.get(13);
    }

    /**
     * Returns the live calendar. Changes made through it reach the public fields only when a
     * method calls updateFields.
     */
    public final Calendar getCalendar() {
        return this.calendar;
    }

    public final DateTime copy() {
        Calendar calendar = (Calendar) this.calendar.clone();
        return new DateTime(calendar);
    }

    private String format(String format) {
        String result;
        if (this.isEmpty) {
            result = "";
        } else {
            this.updateFields();
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            result = dateFormat.format(this.calendar.getTime());
        }

        return result;
    }

    /**
     * Subtracts the default zone's current offset from epoch seconds. At UTC+9 the result is 32400
     * below plain epoch seconds.
     */
    public static int currentUnixTime() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long tzOffset = TimeZone.getDefault().getOffset(new Date().getTime());
        return (int) (calendar.getTimeInMillis() / 1000L - tzOffset / 1000L);
    }

    public final long toLongValue() {
        if (this.isEmpty) {
            return 0L;
        } else {
            // The 14 digits parse as one long, the same layout the long constructor reads.
            String digits = this.format("yyyyMMddHHmmss");
            return Long.parseLong(digits);
        }
    }

    /**
     * Positive when this date is later than otherDate. Returns 500 when a NullPointerException
     * stops the copies, for example with a null otherDate.
     */
    public final int daysBetween(DateTime otherDate) {
        Calendar otherDay = null;
        Calendar thisDay = null;

        try {
            otherDay = (Calendar) otherDate.calendar.clone();
            // The six-argument set leaves MILLISECOND (field 14) alone, so it is cleared
            // explicitly to compare whole days.
            otherDay.set(otherDay.get(1), otherDay.get(2), otherDay.get(5), 0, 0, 0);
            otherDay.set(11, 0);
            otherDay.set(12, 0);
            otherDay.set(13, 0);
            otherDay.set(14, 0);

            thisDay = (Calendar) this.calendar.clone();
            thisDay.set(thisDay.get(1), thisDay.get(2), thisDay.get(5), 0, 0, 0);
            thisDay.set(11, 0);
            thisDay.set(12, 0);
            thisDay.set(13, 0);
            thisDay.set(14, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (otherDay != null && thisDay != null) {
            long seconds = (thisDay.getTimeInMillis() - otherDay.getTimeInMillis()) / 1000L;
            return (int) Math.round(seconds / 60.0 / 60.0 / 24.0);
        } else {
            return 500;
        }
    }

    /**
     * Positive when this is later. The int cast holds about 68 years of seconds.
     */
    public final int secondsBetween(DateTime other) {
        Calendar otherCalendar = other.calendar;
        long seconds = (this.calendar.getTimeInMillis() - otherCalendar.getTimeInMillis()) / 1000L;
        return (int) seconds;
    }

    /**
     * month is zero-based here, unlike the public month field.
     */
    public final void setDate(int year, int month, int day) {
        this.calendar.set(year, month, day);
        this.updateFields();
    }

    /**
     * field takes Calendar constants. add carries into higher fields, so one day added to the 31st
     * moves to the next month.
     */
    public final void addToField(int field, int amount) {
        this.calendar.add(field, amount);
        this.updateFields();
    }
}
