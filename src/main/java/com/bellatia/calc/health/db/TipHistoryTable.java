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
 * Process-wide cache of the TipHistory table, newest id first.
 */
public final class TipHistoryTable {

    private static TipHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static TipHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new TipHistoryTable(context);
        return instance;
    }

    private TipHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "bill_amount", "tip_percent", "sales_tax", "num_people", "memo",
                        "date"
                };
                Cursor cursor = db.query("TipHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    TipHistoryRow row = new TipHistoryRow();
                    row.id = cursor.getInt(0);
                    row.billAmount = cursor.getString(1);
                    row.tipPercent = cursor.getString(2);
                    row.salesTax = cursor.getString(3);
                    row.numPeople = cursor.getString(4);
                    row.memo = cursor.getString(5);
                    row.date = cursor.getString(6);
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
            Cursor cursor = db.query("TipHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final TipHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("bill_amount", row.billAmount);
        values.put("tip_percent", row.tipPercent);
        values.put("sales_tax", row.salesTax);
        values.put("num_people", row.numPeople);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean isExist(final Context context, final TipHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "bill_amount=? AND tip_percent=? AND sales_tax=? AND num_people=?";
            String[] args = {
                    row.billAmount,
                    row.tipPercent,
                    row.salesTax,
                    row.numPeople
            };
            Cursor cursor = db.query("TipHistory", cols, selection, args, null, null, null);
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
    public final int insert(final Context context, final TipHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("TipHistory", null, toContentValues(row));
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
    public final int update(final Context context, final TipHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("TipHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((TipHistoryRow) rows.get(i)).id == row.id) {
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
            if (db.delete("TipHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    TipHistoryRow row = (TipHistoryRow) iterator.next();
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
            result = db.delete("TipHistory", null, null) > 0;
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
                Cursor cursor = db.query("TipHistory", cols, null, null,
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
    public final TipHistoryRow getItem(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            TipHistoryRow row = (TipHistoryRow) iterator.next();
            if (row.id == id)
                return row;
        }
        return null;
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getList() {
        return rows;
    }

    /**
     * Row of TipHistory. An id of -1 means the row has not been stored yet.
     */
    public static class TipHistoryRow implements Parcelable {
        public int id = -1;

        public String billAmount;
        public String tipPercent;
        public String salesTax;
        public String numPeople;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public TipHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public TipHistoryRow(Parcel in) {
            id = in.readInt();
            billAmount = in.readString();
            tipPercent = in.readString();
            salesTax = in.readString();
            numPeople = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(billAmount);
            dest.writeString(tipPercent);
            dest.writeString(salesTax);
            dest.writeString(numPeople);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new TipHistoryRowCreator();
    }
}
