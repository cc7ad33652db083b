package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.FractionRounding;
import com.bellatia.calc.health.ui.dday.UnitType;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the VatHistory table, newest id first.
 */
public final class VatHistoryTable {

    private static VatHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static VatHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new VatHistoryTable(context);
        return instance;
    }

    private VatHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "vat_rate", "gross_amount", "net_amount", "vat_amount",
                        "vat_unit_type", "vat_round_type", "memo", "date"
                };
                Cursor cursor = db.query("VatHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    VatHistoryRow row = new VatHistoryRow();
                    row.id = cursor.getInt(0);
                    row.vatRate = cursor.getString(1);
                    row.grossAmount = cursor.getString(2);
                    row.netAmount = cursor.getString(3);
                    row.vatAmount = cursor.getString(4);
                    row.unitType = UnitType.valueOf(cursor.getString(5));
                    row.roundType = FractionRounding.valueOf(cursor.getString(6));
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
            Cursor cursor = db.query("VatHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final VatHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("vat_rate", row.vatRate);
        values.put("gross_amount", row.grossAmount);
        values.put("net_amount", row.netAmount);
        values.put("vat_amount", row.vatAmount);
        values.put("vat_unit_type", row.unitType.name());
        values.put("vat_round_type", row.roundType.name());
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final VatHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "vat_rate=? AND gross_amount=? AND net_amount=? AND vat_amount=?"
                    + " AND vat_unit_type=? AND vat_round_type=?";
            String[] args = {
                    row.vatRate,
                    row.grossAmount,
                    row.netAmount,
                    row.vatAmount,
                    row.unitType.name(),
                    row.roundType.name()
            };
            Cursor cursor = db.query("VatHistory", cols, selection, args, null, null, null);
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
    public final int insert(final Context context, final VatHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("VatHistory", null, toContentValues(row));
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
    public final int updateRow(final Context context, final VatHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("VatHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((VatHistoryRow) rows.get(i)).id == row.id) {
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
            if (db.delete("VatHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    VatHistoryRow row = (VatHistoryRow) iterator.next();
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
            result = db.delete("VatHistory", null, null) > 0;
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
                Cursor cursor = db.query("VatHistory", cols, null, null,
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
    public final VatHistoryRow getRow(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            VatHistoryRow row = (VatHistoryRow) iterator.next();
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
     * Row of VatHistory. An id of -1 means the row has not been stored yet.
     */
    public static class VatHistoryRow implements Parcelable {
        public int id = -1;

        public String vatRate;
        public String grossAmount;
        public String netAmount;
        public String vatAmount;
        public UnitType unitType;
        public FractionRounding roundType;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public VatHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public VatHistoryRow(Parcel in) {
            id = in.readInt();
            vatRate = in.readString();
            grossAmount = in.readString();
            netAmount = in.readString();
            vatAmount = in.readString();
            unitType = UnitType.valueOf(in.readString());
            roundType = FractionRounding.valueOf(in.readString());
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(vatRate);
            dest.writeString(grossAmount);
            dest.writeString(netAmount);
            dest.writeString(vatAmount);
            dest.writeString(unitType.name());
            dest.writeString(roundType.name());
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new VatHistoryRowCreator();
    }
}
