package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.DiscountMode;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the DiscountHistory table, newest id first.
 */
public final class DiscountHistoryTable {

    private static DiscountHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static DiscountHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new DiscountHistoryTable(context);
        return instance;
    }

    private DiscountHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "calc_type", "principal", "tax_rate", "rate", "discount_unit",
                        "extra_rate", "extra_discount_unit", "minus_amount", "extra_minus_amount",
                        "final_amount", "memo", "date"
                };
                Cursor cursor = db.query("DiscountHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    DiscountHistoryRow row = new DiscountHistoryRow();
                    row.id = cursor.getInt(0);
                    row.calcType = DiscountMode.valueOf(cursor.getString(1));
                    row.principal = cursor.getString(2);
                    row.taxRate = cursor.getString(3);
                    row.discountRate = cursor.getString(4);
                    row.discountUnit = cursor.getString(5);
                    row.discountExtraRate = cursor.getString(6);
                    row.discountExtraUnit = cursor.getString(7);
                    row.minusAmount = cursor.getString(8);
                    row.extraMinusAmount = cursor.getString(9);
                    row.finalAmount = cursor.getString(10);
                    row.memo = cursor.getString(11);
                    row.date = cursor.getString(12);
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
            Cursor cursor = db.query("DiscountHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final DiscountHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("calc_type", row.calcType.name());
        values.put("principal", row.principal);
        values.put("tax_rate", row.taxRate);
        values.put("rate", row.discountRate);
        values.put("discount_unit", row.discountUnit);
        values.put("extra_rate", row.discountExtraRate);
        values.put("extra_discount_unit", row.discountExtraUnit);
        values.put("minus_amount", row.minusAmount);
        values.put("extra_minus_amount", row.extraMinusAmount);
        values.put("final_amount", row.finalAmount);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final DiscountHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "calc_type=? AND principal=? AND tax_rate=? AND rate=? AND discount_unit=?"
                    + " AND extra_rate=? AND extra_discount_unit=? AND minus_amount=?"
                    + " AND extra_minus_amount=? AND final_amount=?";
            String[] args = {
                    row.calcType.name(),
                    row.principal,
                    row.taxRate,
                    row.discountRate,
                    row.discountUnit,
                    row.discountExtraRate,
                    row.discountExtraUnit,
                    row.minusAmount,
                    row.extraMinusAmount,
                    row.finalAmount
            };
            Cursor cursor = db.query("DiscountHistory", cols, selection, args, null, null, null);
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
    public final int insertRow(final Context context, final DiscountHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("DiscountHistory", null, toContentValues(row));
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
    public final int updateRow(final Context context, final DiscountHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("DiscountHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((DiscountHistoryRow) rows.get(i)).id == row.id) {
                    rows.set(i, row);
                    break;
                }
            }
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    public final boolean deleteRow(final Context context, final int id) {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db.delete("DiscountHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    DiscountHistoryRow row = (DiscountHistoryRow) iterator.next();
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

    public final boolean clearAll(final Context context) {
        boolean result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.delete("DiscountHistory", null, null) > 0;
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
                Cursor cursor = db.query("DiscountHistory", cols, null, null,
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
    public final DiscountHistoryRow getRow(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            DiscountHistoryRow row = (DiscountHistoryRow) iterator.next();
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
     * Row of DiscountHistory. An id of -1 means the row has not been stored yet.
     */
    public static class DiscountHistoryRow implements Parcelable {
        public int id = -1;

        public DiscountMode calcType;
        public String principal;
        public String taxRate;
        public String discountRate;
        // "p" (percent) or "c" (currency amount)
        public String discountUnit;
        public String discountExtraRate;
        // "p" or "c"
        public String discountExtraUnit;
        public String minusAmount;
        public String extraMinusAmount;
        public String finalAmount;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public DiscountHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public DiscountHistoryRow(Parcel in) {
            id = in.readInt();
            calcType = DiscountMode.valueOf(in.readString());
            principal = in.readString();
            taxRate = in.readString();
            discountRate = in.readString();
            discountUnit = in.readString();
            discountExtraRate = in.readString();
            discountExtraUnit = in.readString();
            minusAmount = in.readString();
            extraMinusAmount = in.readString();
            finalAmount = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(calcType.name());
            dest.writeString(principal);
            dest.writeString(taxRate);
            dest.writeString(discountRate);
            dest.writeString(discountUnit);
            dest.writeString(discountExtraRate);
            dest.writeString(discountExtraUnit);
            dest.writeString(minusAmount);
            dest.writeString(extraMinusAmount);
            dest.writeString(finalAmount);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new DiscountHistoryRowCreator();
    }
}
