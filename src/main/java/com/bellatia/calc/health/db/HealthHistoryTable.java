package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the HealthHistory table, newest id first.
 */
public final class HealthHistoryTable {

    private static HealthHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static HealthHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new HealthHistoryTable(context);
        return instance;
    }

    private HealthHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "age", "gender", "height", "height_unit", "weight", "weight_unit",
                        "waist", "waist_unit", "neck", "neck_unit", "hip", "hip_unit", "memo",
                        "date"
                };
                Cursor cursor = db.query("HealthHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    HealthHistoryRow row = new HealthHistoryRow();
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
                    rows.add(row);
                }
                DatabaseHelper.closeDatabase();
                cursor.close();
            }
        }
    }

    /**
     * Returns the highest stored id, or 0 for an empty table.
     */
    private static int getMaxId(final Context context) {
        int maxId = 0;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            Cursor cursor = db.query("HealthHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final HealthHistoryRow row) {
        ContentValues values = new ContentValues();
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

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean hasRow(final Context context, final HealthHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "age=? AND gender=? AND height=? AND height_unit=? AND weight=?"
                    + " AND weight_unit=? AND waist=? AND waist_unit=? AND neck=? AND neck_unit=?"
                    + " AND hip=? AND hip_unit=?";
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
            Cursor cursor = db.query("HealthHistory", cols, selection, args, null, null, null);
            found = cursor.moveToFirst();
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return found;
    }

    /**
     * An id of -1 gets the highest stored id plus one and the current date. Returns the row's index
     * in the cache (0), or -1 when the insert fails.
     */
    public final int insert(final Context context, final HealthHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("HealthHistory", null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }

        if (result != -1) {
            rows.add(0, row);
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    /**
     * Replaces the cached row with the same id. Returns its index, or -1 when nothing matched.
     */
    public final int updateRow(final Context context, final HealthHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("HealthHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((HealthHistoryRow) rows.get(i)).id == row.id) {
                    rows.set(i, row);
                    break;
                }
            }
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    public final boolean delete(final Context context, final int id) {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db.delete("HealthHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    HealthHistoryRow row = (HealthHistoryRow) iterator.next();
                    if (row.id == id) {
                        iterator.remove();
                        result = true;
                        break;
                    }
                }
            }
            DatabaseHelper.closeDatabase();
        }
        return result;
    }

    public final boolean deleteAll(final Context context) {
        boolean result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.delete("HealthHistory", null, null) > 0;
            rows.clear();
            DatabaseHelper.closeDatabase();
        }
        return result;
    }

    /**
     * Uses the cached size and queries COUNT only when the cache is empty.
     */
    public final int getCount(final Context context) {
        int count = rows.size();
        if (count == 0) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            synchronized (dbHelper) {
                SQLiteDatabase db = DatabaseHelper.openDatabase();
                String[] cols = {
                        "COUNT(id)"
                };
                Cursor cursor = db.query("HealthHistory", cols, null, null,
                        null, null, null, null);
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                DatabaseHelper.closeDatabase();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Looks the id up in the cache; null when unknown.
     */
    public final HealthHistoryRow getRow(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            HealthHistoryRow row = (HealthHistoryRow) iterator.next();
            if (row.id == id)
                return row;
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getRows() {
        return rows;
    }

    /**
     * Row of HealthHistory. An id of -1 means the row has not been stored yet.
     */
    public static class HealthHistoryRow implements Parcelable {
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
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public HealthHistoryRow(Parcel in) {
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

        public static final Creator CREATOR = new HealthHistoryRowCreator();
    }
}
