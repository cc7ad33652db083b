package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.RepaymentType;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide cache of the LoanHistory table, newest id first.
 */
public final class LoanHistoryTable {

    private static LoanHistoryTable instance = null;

    private ArrayList rows = new ArrayList();

    public static LoanHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new LoanHistoryTable(context);
        return instance;
    }

    private LoanHistoryTable(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            if (db != null) {
                String[] cols = {
                        "id", "savings_type", "grace_period", "principal", "period", "int_rate",
                        "monthly_payment", "total_payment", "monthly_interest", "total_interest",
                        "memo", "date"
                };
                Cursor cursor = db.query("LoanHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    LoanHistoryRow row = new LoanHistoryRow();
                    row.id = cursor.getInt(0);
                    row.repayType = RepaymentType.valueOf(cursor.getString(1));
                    row.interestOnlyPeriod = cursor.getString(2);
                    row.principal = cursor.getString(3);
                    row.period = cursor.getString(4);
                    row.interestRate = cursor.getString(5);
                    row.monthlyPayment = cursor.getString(6);
                    row.totalPayment = cursor.getString(7);
                    row.monthlyInterest = cursor.getString(8);
                    row.totalInterest = cursor.getString(9);
                    row.memo = cursor.getString(10);
                    row.date = cursor.getString(11);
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
            Cursor cursor = db.query("LoanHistory", cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    private static ContentValues toContentValues(final LoanHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("savings_type", row.repayType.name());
        values.put("grace_period", row.interestOnlyPeriod);
        values.put("principal", row.principal);
        values.put("period", row.period);
        values.put("int_rate", row.interestRate);
        values.put("monthly_payment", row.monthlyPayment);
        values.put("total_payment", row.totalPayment);
        values.put("monthly_interest", row.monthlyInterest);
        values.put("total_interest", row.totalInterest);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final LoanHistoryRow row) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            String selection = "savings_type=? AND grace_period=? AND principal=? AND period=? AND int_rate=?"
                    + " AND monthly_payment=? AND total_payment=? AND monthly_interest=?"
                    + " AND total_interest=?";
            String[] args = {
                    row.repayType.name(),
                    row.interestOnlyPeriod,
                    row.principal,
                    row.period,
                    row.interestRate,
                    row.monthlyPayment,
                    row.totalPayment,
                    row.monthlyInterest,
                    row.totalInterest
            };
            Cursor cursor = db.query("LoanHistory", cols, selection, args, null, null, null);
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
    public final int insert(final Context context, final LoanHistoryRow row) {
        long result;
        if (row.id == -1) {
            row.id = getMaxId(context) + 1;
            row.date = new DateTime().toString();
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert("LoanHistory", null, toContentValues(row));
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
    public final int updateRow(final Context context, final LoanHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.update("LoanHistory", toContentValues(row),
                    "id=" + row.id, null);
            DatabaseHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (((LoanHistoryRow) rows.get(i)).id == row.id) {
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
            if (db.delete("LoanHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    LoanHistoryRow row = (LoanHistoryRow) iterator.next();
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
            result = db.delete("LoanHistory", null, null) > 0;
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
                Cursor cursor = db.query("LoanHistory", cols, null, null,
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
    public final LoanHistoryRow getRow(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            LoanHistoryRow row = (LoanHistoryRow) iterator.next();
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
     * Row of LoanHistory. An id of -1 means the row has not been stored yet.
     */
    public static class LoanHistoryRow implements Parcelable {
        public int id = -1;

        // savings_type column
        public RepaymentType repayType;
        public String interestOnlyPeriod;
        public String principal;
        public String period;
        public String interestRate;
        public String monthlyPayment;
        public String totalPayment;
        public String monthlyInterest;
        public String totalInterest;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public LoanHistoryRow() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public LoanHistoryRow(Parcel in) {
            id = in.readInt();
            repayType = RepaymentType.valueOf(in.readString());
            interestOnlyPeriod = in.readString();
            principal = in.readString();
            period = in.readString();
            interestRate = in.readString();
            monthlyPayment = in.readString();
            totalPayment = in.readString();
            monthlyInterest = in.readString();
            totalInterest = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(repayType.name());
            dest.writeString(interestOnlyPeriod);
            dest.writeString(principal);
            dest.writeString(period);
            dest.writeString(interestRate);
            dest.writeString(monthlyPayment);
            dest.writeString(totalPayment);
            dest.writeString(monthlyInterest);
            dest.writeString(totalInterest);
            dest.writeString(memo);
            dest.writeString(date);
        }

        public static final Creator CREATOR = new LoanHistoryRowCreator();
    }
}
