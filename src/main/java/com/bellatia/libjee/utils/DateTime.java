/*
 * Wraps a local-time Calendar and mirrors its fields into public ints so callers can read them
 * directly. Instances come from the current time, from a yyyyMMdd or yyyyMMddHHmmss number, from a
 * "yyyy-MM-dd HH:mm:ss" string, or from a cloned Calendar. Constructors and mutators call
 * updateFields so the ints follow the calendar, and format refreshes them again. The numeric
 * constructor given 0 makes an empty instance: it skips updateFields, so its ints stay 0, and
 * formatting yields "".
 */
package com.bellatia.libjee.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTime {
    /**
     * getCalendar hands out this same object, so changes made through it reach the public ints
     * only at the next updateFields, for example inside format.
     */
    private Calendar calendar;
    /**
     * Set only by the numeric constructor on 0 and never cleared afterwards.
     */
    private boolean isEmpty = false;
    public int year;
    public final int zeroValue;
    public int month;
    public final int oneValue;
    public int day;
    /**
     * Holds Calendar.DAY_OF_WEEK unchanged, so Sunday is 1 and Saturday is 7.
     */
    public int weekday;
    public int hour;
    public int minute;
    public int second;

    @Override
    public final Object clone() {
        // The copy wraps a cloned Calendar through the private constructor, so it is never empty,
        // even when this instance is.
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
            // A value below 10^8 has at most eight digits and is read as yyyyMMdd with the time
            // zeroed. Larger values are read as yyyyMMddHHmmss and left-padded to 14 digits.
            if (value / 100000000L == 0L) {
                digits = String.format("%08d000000", value);
            } else {
                digits = String.format("%014d", value);
            }

            // MONTH is zero-based, hence the -1. Milliseconds keep the current time's value.
            this.calendar.set(Calendar.YEAR, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 0, 4)));
            this.calendar.set(Calendar.MONTH, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 4, 2)) - 1);
            this.calendar.set(Calendar.DAY_OF_MONTH, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 6, 2)));
            this.calendar.set(Calendar.HOUR_OF_DAY, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 8, 2)));
            this.calendar.set(Calendar.MINUTE, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 10, 2)));
            this.calendar.set(Calendar.SECOND, StringUtils.parseIntSafe(StringUtils.safeSubstring(digits, 12, 2)));
            this.updateFields();
        }
    }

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
        // The text before the first space is the date, split on '-'. The text after it is the
        // time, split on ':'.
        String datePart = StringUtils.getSplitPart(text, " ", 0);
        String timePart = StringUtils.getSplitPart(text, " ", 1);
        this.calendar.set(Calendar.YEAR, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 0)));
        this.calendar.set(Calendar.MONTH, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 1)) - 1);
        this.calendar.set(Calendar.DAY_OF_MONTH, StringUtils.parseIntSafe(StringUtils.getSplitPart(datePart, "-", 2)));
        this.calendar.set(Calendar.HOUR_OF_DAY, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 0)));
        this.calendar.set(Calendar.MINUTE, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 1)));
        this.calendar.set(Calendar.SECOND, StringUtils.parseIntSafe(StringUtils.getSplitPart(timePart, ":", 2)));
        this.updateFields();
    }

    private void updateFields() {
        this.year = this.calendar.get(Calendar.YEAR);
        // Stored 1-based to undo Calendar's zero-based MONTH, so the public month reads 1–12.
        this.month = this.calendar.get(Calendar.MONTH) + 1;
        this.day = this.calendar.get(Calendar.DAY_OF_MONTH);
        this.weekday = this.calendar.get(Calendar.DAY_OF_WEEK);
        this.hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = this.calendar.get(Calendar.MINUTE);
        this.second = this.calendar.get(Calendar.SECOND);
    }

    public final Calendar getCalendar() {
        return this.calendar;
    }

    public final DateTime copy() {
        return new DateTime((Calendar) this.calendar.clone());
    }

    private String format(String format) {
        String result;
        if (this.isEmpty) {
            result = "";
        } else {
            // Refreshed here because the calendar may have changed through getCalendar since the
            // last update. SimpleDateFormat uses the default locale and time zone.
            this.updateFields();
            result = new SimpleDateFormat(format).format(this.calendar.getTime());
        }

        return result;
    }

    public static int currentUnixTime() {
        // Takes epoch seconds from the calendar and subtracts the default zone's offset at this
        // moment. At an offset of +2 h, 7200 is subtracted. The long result is then narrowed to
        // int.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long tzOffset = TimeZone.getDefault().getOffset(new Date().getTime());
        return (int) (calendar.getTimeInMillis() / 1000L - tzOffset / 1000L);
    }

    public final long toLongValue() {
        if (this.isEmpty) {
            return 0L;
        } else {
            // Produces the 14-digit form the numeric constructor accepts, so a value round-trips
            // through DateTime(long) at whole-second precision.
            return Long.parseLong(this.format("yyyyMMddHHmmss"));
        }
    }

    /**
     * Moves clones of both calendars to local midnight, then rounds the millisecond difference
     * expressed in days. The rounding absorbs 23- or 25-hour days around daylight-saving changes.
     * The result is positive when this date is later: this at 23:59 and otherDate at 00:01 on the
     * next day give -1.
     */
    public final int daysBetween(DateTime otherDate) {
        Calendar otherDay = null;
        Calendar thisDay = null;

        try {
            otherDay = (Calendar) otherDate.calendar.clone();
            // The six-argument set leaves MILLISECOND alone, so it is cleared explicitly to
            // compare whole days.
            otherDay.set(otherDay.get(Calendar.YEAR), otherDay.get(Calendar.MONTH), otherDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            otherDay.set(Calendar.HOUR_OF_DAY, 0);
            otherDay.set(Calendar.MINUTE, 0);
            otherDay.set(Calendar.SECOND, 0);
            otherDay.set(Calendar.MILLISECOND, 0);

            thisDay = (Calendar) this.calendar.clone();
            thisDay.set(thisDay.get(Calendar.YEAR), thisDay.get(Calendar.MONTH), thisDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            thisDay.set(Calendar.HOUR_OF_DAY, 0);
            thisDay.set(Calendar.MINUTE, 0);
            thisDay.set(Calendar.SECOND, 0);
            thisDay.set(Calendar.MILLISECOND, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (otherDay != null && thisDay != null) {
            long seconds = (thisDay.getTimeInMillis() - otherDay.getTimeInMillis()) / 1000L;
            return (int) Math.round(seconds / 60.0 / 60.0 / 24.0);
        } else {
            // Reached when otherDate is null, because the caught NullPointerException leaves
            // otherDay null.
            return 500;
        }
    }

    public final int secondsBetween(DateTime other) {
        // Uses exact instants including milliseconds, truncated toward zero. The result is
        // positive when this is later.
        return (int) ((this.calendar.getTimeInMillis() - other.calendar.getTimeInMillis()) / 1000L);
    }

    public final void setDate(int year, int month, int day) {
        // month goes straight to Calendar.set, so here it is zero-based, unlike the public month
        // field. Hour, minute and second are kept.
        this.calendar.set(year, month, day);
        this.updateFields();
    }

    public final void addToField(int field, int amount) {
        // Calendar.add carries into larger fields: adding 90 to MINUTE at 10:45 gives 12:15.
        this.calendar.add(field, amount);
        this.updateFields();
    }
}
