package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.FuelMode;
import com.bellatia.calc.health.ui.dday.FuelUnit;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the FuelHistory table, newest id first.
 */
public final class FuelHistoryTable {

    private static FuelHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static FuelHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new FuelHistoryTable(context);
        return instance;
    }

    private FuelHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "calc_type", "fuel_unit", "fuel_amount", "fuel_distance",
                        "fuel_economy", "fuel_price", "memo", "date"
                };
                Cursor cursor = db.query("FuelHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    FuelHistoryRow row = new FuelHistoryRow();
                    row.id = cursor.getInt(0);
                    row.calcType = FuelMode.valueOf(cursor.getString(1));
                    row.fuelUnit = FuelUnit.valueOf(cursor.getString(2));
                    row.amount = cursor.getString(3);
                    row.distance = cursor.getString(4);
                    row.economy = cursor.getString(5);
                    row.price = cursor.getString(6);
                    row.memo = cursor.getString(7);
                    row.date = cursor.getString(8);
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
            Cursor cursor = db.query("FuelHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final FuelHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("calc_type", row.calcType.name());
        values.put("fuel_unit", row.fuelUnit.name());
        values.put("fuel_amount", row.amount);
        values.put("fuel_distance", row.distance);
        values.put("fuel_economy", row.economy);
        values.put("fuel_price", row.price);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final FuelHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "calc_type=? AND fuel_unit=? AND fuel_amount=? AND fuel_distance=?"
                    + " AND fuel_economy=? AND fuel_price=?";
            String[] args = {
                    row.calcType.name(),
                    row.fuelUnit.name(),
                    row.amount,
                    row.distance,
                    row.economy,
                    row.price
            };
            Cursor cursor = db.query("FuelHistory", cols, selection, args, null, null, null);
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
    public final int insert(final Context context, final FuelHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("FuelHistory", null, toContentValues(row));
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
    public final int updateRow(final Context context, final FuelHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("FuelHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((FuelHistoryRow) rows.get(i)).id == row.id) {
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
            if (db.delete("FuelHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    FuelHistoryRow row = (FuelHistoryRow) iterator.next();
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
            result = db.delete("FuelHistory", null, null) > 0;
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
                Cursor cursor = db.query("FuelHistory", cols, null, null,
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
    public final FuelHistoryRow getRow(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            FuelHistoryRow row = (FuelHistoryRow) iterator.next();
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
     * Row of FuelHistory. An id of -1 means the row has not been stored yet.
     */
    public static class FuelHistoryRow implements Parcelable {
        public int id = -1;

        public FuelMode calcType;
        public FuelUnit fuelUnit;
        public String amount;
        public String distance;
        public String economy;
        public String price;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public FuelHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public FuelHistoryRow(Parcel in) {
            id = in.readInt();
            calcType = FuelMode.valueOf(in.readString());
            fuelUnit = FuelUnit.valueOf(in.readString());
            amount = in.readString();
            distance = in.readString();
            economy = in.readString();
            price = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(calcType.name());
            dest.writeString(fuelUnit.name());
            dest.writeString(amount);
            dest.writeString(distance);
            dest.writeString(economy);
            dest.writeString(price);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new FuelHistoryRowCreator();
    }
}
