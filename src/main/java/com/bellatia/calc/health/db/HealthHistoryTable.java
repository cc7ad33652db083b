/*
 * Adapts the shared HistoryTable cache to HealthHistory, one row for each saved set of body
 * measurements. The base class stores and caches rows, while this class converts between cursor,
 * ContentValues and HealthHistoryRow and takes the id and date through stamp. Every measurement
 * and unit is kept as text, so nothing is converted on its way in or out. The static hasRow lets a
 * caller check for an identical stored set before saving.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Process-wide cache of the HealthHistory table, newest id first.
 */
public final class HealthHistoryTable extends HistoryTable<HealthHistoryTable.HealthHistoryRow> {

    private static HealthHistoryTable instance = null;

    public static HealthHistoryTable getInstance(final Context context) {
        // The first caller's context builds the table; later calls ignore theirs and get the same
        // instance.
        if (instance == null)
            instance = new HealthHistoryTable(context);
        return instance;
    }

    private HealthHistoryTable(final Context context) {
        // Fifteen columns, whose order gives readRow its indexes 0 to 14, e.g. memo at 13 and date
        // at 14.
        super(context, "HealthHistory", new String[] {
                "id", "age", "gender", "height", "height_unit", "weight", "weight_unit",
                "waist", "waist_unit", "neck", "neck_unit", "hip", "hip_unit", "memo",
                "date"
        });
    }

    final HealthHistoryRow readRow(final Cursor cursor) {
        HealthHistoryRow row = new HealthHistoryRow();
        // Each value keeps the position of its column in the constructor's array, so a new column
        // must be added there and here at the same index.
        row.id = cursor.getInt(0);
        row.age = cursor.getString(1);
        row.gender = cursor.getString(2);
        row.height = cursor.getString(3);
        row.heightUnit = cursor.getString(4);
        row.weight = cursor.getString(5);
        row.weightUnit = cursor.getString(6);
        row.waist = cursor.getString(7);
        row.waistUnit = cursor.getString(8);
        row.neck = cursor.getString(9);
        row.neckUnit = cursor.getString(10);
        row.hip = cursor.getString(11);
        row.hipUnit = cursor.getString(12);
        row.memo = cursor.getString(13);
        row.date = cursor.getString(14);
        return row;
    }

    final ContentValues toContentValues(final HealthHistoryRow row) {
        ContentValues values = new ContentValues();
        // Field names become column names in snake case, e.g. heightUnit goes to height_unit.
        values.put("id", row.id);
        values.put("age", row.age);
        values.put("gender", row.gender);
        values.put("height", row.height);
        values.put("height_unit", row.heightUnit);
        values.put("weight", row.weight);
        values.put("weight_unit", row.weightUnit);
        values.put("waist", row.waist);
        values.put("waist_unit", row.waistUnit);
        values.put("neck", row.neck);
        values.put("neck_unit", row.neckUnit);
        values.put("hip", row.hip);
        values.put("hip_unit", row.hipUnit);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    final int idOf(final HealthHistoryRow row) {
        return row.id;
    }

    /**
     * Only the id and date change; every other field stays as the caller filled it.
     */
    final void stamp(final HealthHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean hasRow(final Context context, final HealthHistoryRow row) {
        // Twelve placeholders bound in order from args, so each value must sit at the same
        // position as its column in this string.
        String selection = "age=? AND gender=? AND height=? AND height_unit=? AND weight=?"
                + " AND weight_unit=? AND waist=? AND waist_unit=? AND neck=? AND neck_unit=?"
                + " AND hip=? AND hip_unit=?";
        // The units are compared as well, so identical measurements saved under different display
        // units count as different rows.
        String[] args = {
                row.age,
                row.gender,
                row.height,
                row.heightUnit,
                row.weight,
                row.weightUnit,
                row.waist,
                row.waistUnit,
                row.neck,
                row.neckUnit,
                row.hip,
                row.hipUnit
        };
        // Static, so it needs no instance and is given the table name directly.
        return matches(context, "HealthHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final HealthHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final HealthHistoryRow row) {
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final HealthHistoryRow getRow(final int id) {
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getRows() {
        // Changes to this list change the cache that every holder of the instance sees.
        return rows;
    }

    /**
     * Row of HealthHistory. An id of -1 means the row has not been stored yet.
     */
    public static class HealthHistoryRow implements Parcelable {
        /**
         * Overwritten by stamp once the row is stored.
         */
        public int id = -1;

        public String age;
        // "M" or "F"
        public String gender;
        public String height;
        // unit shown when saved; height itself is in cm
        public String heightUnit;
        public String weight;
        // unit shown when saved; weight itself is in kg
        public String weightUnit;
        public String waist;
        /**
         * The waist, neck and hip units are stored beside their values in the same way as the
         * height and weight units.
         */
        public String waistUnit;
        public String neck;
        public String neckUnit;
        public String hip;
        public String hipUnit;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public HealthHistoryRow() {
        }

        public int describeContents() {
            // The parcel carries no file descriptors.
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public HealthHistoryRow(Parcel in) {
            // Fifteen reads in writeToParcel's order; since every field after id is a String, a
            // misordered pair would still read without error, only into the wrong fields.
            id = in.readInt();
            age = in.readString();
            gender = in.readString();
            height = in.readString();
            heightUnit = in.readString();
            weight = in.readString();
            weightUnit = in.readString();
            waist = in.readString();
            waistUnit = in.readString();
            neck = in.readString();
            neckUnit = in.readString();
            hip = in.readString();
            hipUnit = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Any field added to the row must be written here at the same place where the Parcel
            // constructor reads it.
            dest.writeInt(id);
            dest.writeString(age);
            dest.writeString(gender);
            dest.writeString(height);
            dest.writeString(heightUnit);
            dest.writeString(weight);
            dest.writeString(weightUnit);
            dest.writeString(waist);
            dest.writeString(waistUnit);
            dest.writeString(neck);
            dest.writeString(neckUnit);
            dest.writeString(hip);
            dest.writeString(hipUnit);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Android looks this field up by name when it rebuilds a row from a Parcel.
         */
        public static final Creator CREATOR = new HealthHistoryRowCreator();
    }
}
