package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the CalcHistory table, newest id first. The table has no memo or date
 * column: the info column holds the note shown beside a calculation.
 */
public final class CalcHistoryTable {

    private static CalcHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static CalcHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new CalcHistoryTable(context);
        return instance;
    }

    private CalcHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "formula", "result", "info"
                };
                Cursor cursor = db.query("CalcHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    CalcHistoryRow row = new CalcHistoryRow();
                    row.id = cursor.getInt(0);
                    row.expression = cursor.getString(1);
                    row.result = cursor.getString(2);
                    row.info = cursor.getString(3);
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
            Cursor cursor = db.query("CalcHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final CalcHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("formula", row.expression);
        values.put("result", row.result);
        values.put("info", row.info);
        return values;
    }

    /**
     * An id of -1 gets the highest stored id plus one. Returns the row's index in the cache (0),
     * or -1 when the insert fails.
     */
    public final int insert(final Context context, final CalcHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("CalcHistory", null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }

        if (result != -1) {
            rows.add(0, row);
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
            if (db.delete("CalcHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    CalcHistoryRow row = (CalcHistoryRow) iterator.next();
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
            result = db.delete("CalcHistory", null, null) > 0;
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
                Cursor cursor = db.query("CalcHistory", cols, null, null,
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
     * Returns the newest row, or null when none is cached.
     */
    public final CalcHistoryRow getLastRow(final Context context) {
        if (rows.isEmpty()) {
            return null;
        }
        return (CalcHistoryRow) rows.get(0);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getList() {
        return rows;
    }

    /**
     * Row of CalcHistory. An id of -1 means the row has not been stored yet.
     */
    public static class CalcHistoryRow implements Parcelable {
        public int id = -1;

        // formula column
        public String expression;
        public String result;
        public String info;

        public CalcHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public CalcHistoryRow(Parcel in) {
            id = in.readInt();
            expression = in.readString();
            result = in.readString();
            info = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(expression);
            dest.writeString(result);
            dest.writeString(info);
        }

        public static final Creator CREATOR = new CalcHistoryRowCreator();
    }
}
