/*
 * Maps the LoanHistory table's columns to LoanHistoryRow fields and exposes HistoryTable's shared
 * calls under public names. One instance, created on the first getInstance call, loads every
 * stored row into the inherited cache. The column array passed to the superclass fixes the cursor
 * positions readRow reads, and toContentValues writes the same columns by name. The repayment type
 * is stored as its enum constant name in the savings_type column. LoanHistoryRow is also a
 * Parcelable whose fields are written and read in one fixed order.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.RepaymentType;

import java.util.ArrayList;

/**
 * Process-wide cache of the LoanHistory table, newest id first.
 */
public final class LoanHistoryTable extends HistoryTable<LoanHistoryTable.LoanHistoryRow> {

    /**
     * Static, so the cache is shared by every caller for as long as the class stays loaded.
     */
    private static LoanHistoryTable instance = null;

    public static LoanHistoryTable getInstance(final Context context) {
        // Only the first context is used to load rows; later calls ignore theirs.
        if (instance == null)
            instance = new LoanHistoryTable(context);
        return instance;
    }

    private LoanHistoryTable(final Context context) {
        // Position 0 is id and position 11 is date; readRow's indexes depend on this exact order.
        super(context, "LoanHistory", new String[] {
                "id", "savings_type", "grace_period", "principal", "period", "int_rate",
                "monthly_payment", "total_payment", "monthly_interest", "total_interest",
                "memo", "date"
        });
    }

    final LoanHistoryRow readRow(final Cursor cursor) {
        LoanHistoryRow row = new LoanHistoryRow();
        row.id = cursor.getInt(0);
        // valueOf throws for a stored name that RepaymentType no longer has, which stops the whole
        // load.
        row.repayType = RepaymentType.valueOf(cursor.getString(1));
        // The grace_period column feeds interestOnlyPeriod.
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
        return row;
    }

    final ContentValues toContentValues(final LoanHistoryRow row) {
        ContentValues values = new ContentValues();
        // Includes the id, so the stored id is the one add stamped or the row already carried.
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

    final int idOf(final LoanHistoryRow row) {
        return row.id;
    }

    final void stamp(final LoanHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final LoanHistoryRow row) {
        // Compares the repayment type, all inputs and all results as bound strings; memo and date
        // are left out.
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
        // Checks the database, not the cache.
        return matches(context, "LoanHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final LoanHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final LoanHistoryRow row) {
        // Returns -1 when no stored row has this row's id.
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final LoanHistoryRow getRow(final int id) {
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getRows() {
        // The live list is returned, so changes a caller makes to it reach the cache but not the
        // database.
        return rows;
    }

    /**
     * Row of LoanHistory. An id of -1 means the row has not been stored yet.
     */
    public static class LoanHistoryRow implements Parcelable {
        /**
         * add assigns an id and a date only when this is exactly -1.
         */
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

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public LoanHistoryRow(Parcel in) {
            id = in.readInt();
            // The enum comes back from its name, so repayType must be set before writeToParcel,
            // which calls name() on it.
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
            // Each write pairs with one read in the Parcel constructor at the same position.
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

        /**
         * Android looks up this static CREATOR field to rebuild rows from a Parcel.
         */
        public static final Creator CREATOR = new LoanHistoryRowCreator();
    }
}
