/*
 * Maps the InterestHistory table's columns to InterestHistoryRow fields and exposes HistoryTable's
 * shared calls under public names. A single instance, built on the first getInstance call, loads
 * every stored row into the inherited cache. The column list given to the superclass fixes the
 * cursor indexes that readRow uses, and toContentValues writes the same columns by name. Enum
 * fields are stored as their constant names and read back with valueOf, and the boolean flag is
 * stored as 1 or 0. InterestHistoryRow also travels between Android components as a Parcelable,
 * written and read field by field in one fixed order.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.CalcType;
import com.bellatia.calc.health.ui.dday.CompoundFrequency;
import com.bellatia.calc.health.ui.dday.SavingsType;

import java.util.ArrayList;

/**
 * Process-wide cache of the InterestHistory table, newest id first.
 */
public final class InterestHistoryTable extends HistoryTable<InterestHistoryTable.InterestHistoryRow> {

    /**
     * Held in a static field, so the loaded cache lasts as long as the class stays loaded and is
     * shared by every caller.
     */
    private static InterestHistoryTable instance = null;

    public static InterestHistoryTable getInstance(final Context context) {
        // Only the first call's context is used to load the table; later calls return the same
        // object and ignore their context.
        if (instance == null)
            instance = new InterestHistoryTable(context);
        return instance;
    }

    private InterestHistoryTable(final Context context) {
        // The index order here must match readRow's cursor positions: index 0 is id and index 18
        // is date.
        super(context, "InterestHistory", new String[] {
                "id", "savings_type", "interest_type", "calc_type", "amount", "period",
                "int_rate", "tax_rate", "ignore_first_month", "amount2", "expected_deposit",
                "total_principal", "pretax_interest", "taxes", "aftertax_interest",
                "total_savings", "apr", "memo", "date"
        });
    }

    final InterestHistoryRow readRow(final Cursor cursor) {
        InterestHistoryRow row = new InterestHistoryRow();
        row.id = cursor.getInt(0);
        // Enum.valueOf throws IllegalArgumentException for a stored name with no matching
        // constant, so renaming a SavingsType, CompoundFrequency or CalcType constant stops older
        // rows from loading.
        row.savingsType = SavingsType.valueOf(cursor.getString(1));
        row.interestType = CompoundFrequency.valueOf(cursor.getString(2));
        row.calcType = CalcType.valueOf(cursor.getString(3));
        row.amount = cursor.getString(4);
        row.period = cursor.getString(5);
        row.rate = cursor.getString(6);
        row.taxRate = cursor.getString(7);
        // Any stored value other than 1 reads back as false.
        row.ignoreFirstMonth = cursor.getInt(8) == 1;
        // The amount2 column holds initialDeposit.
        row.initialDeposit = cursor.getString(9);
        row.expectedDeposit = cursor.getString(10);
        row.totalPrincipal = cursor.getString(11);
        row.preTaxInterest = cursor.getString(12);
        row.taxes = cursor.getString(13);
        row.afterTaxInterest = cursor.getString(14);
        row.totalSavings = cursor.getString(15);
        row.apr = cursor.getString(16);
        row.memo = cursor.getString(17);
        row.date = cursor.getString(18);
        return row;
    }

    final ContentValues toContentValues(final InterestHistoryRow row) {
        ContentValues values = new ContentValues();
        // The id is written too, so the stored id is the one that add stamped or the row already
        // carried.
        values.put("id", row.id);
        values.put("savings_type", row.savingsType.name());
        values.put("interest_type", row.interestType.name());
        values.put("calc_type", row.calcType.name());
        values.put("amount", row.amount);
        values.put("period", row.period);
        values.put("int_rate", row.rate);
        values.put("tax_rate", row.taxRate);
        // Stored as 1 or 0, the same values that exists binds as strings and that readRow tests
        // against 1.
        values.put("ignore_first_month", row.ignoreFirstMonth ? 1 : 0);
        values.put("amount2", row.initialDeposit);
        values.put("expected_deposit", row.expectedDeposit);
        values.put("total_principal", row.totalPrincipal);
        values.put("pretax_interest", row.preTaxInterest);
        values.put("taxes", row.taxes);
        values.put("aftertax_interest", row.afterTaxInterest);
        values.put("total_savings", row.totalSavings);
        values.put("apr", row.apr);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    final int idOf(final InterestHistoryRow row) {
        return row.id;
    }

    final void stamp(final InterestHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final InterestHistoryRow row) {
        // Every input and result column takes part, so a row that differs in any one of them
        // counts as new.
        String selection = "savings_type=? AND interest_type=? AND calc_type=? AND amount=? AND period=?"
                + " AND int_rate=? AND tax_rate=? AND ignore_first_month=? AND amount2=?"
                + " AND expected_deposit=? AND total_principal=? AND pretax_interest=? AND taxes=?"
                + " AND aftertax_interest=? AND total_savings=? AND apr=?";
        String[] args = {
                row.savingsType.name(),
                row.interestType.name(),
                row.calcType.name(),
                row.amount,
                row.period,
                row.rate,
                row.taxRate,
                row.ignoreFirstMonth ? "1" : "0",
                row.initialDeposit,
                row.expectedDeposit,
                row.totalPrincipal,
                row.preTaxInterest,
                row.taxes,
                row.afterTaxInterest,
                row.totalSavings,
                row.apr
        };
        // Checks the database, not the cache.
        return matches(context, "InterestHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final InterestHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final InterestHistoryRow row) {
        // Returns -1 when no stored row has this row's id.
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final InterestHistoryRow getRow(final int id) {
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getRows() {
        // The raw list is returned, so a caller that adds or removes items changes the cache
        // without touching the database.
        return rows;
    }

    /**
     * Row of InterestHistory. An id of -1 means the row has not been stored yet.
     */
    public static class InterestHistoryRow implements Parcelable {
        /**
         * add stamps a new id and date only when this is exactly -1.
         */
        public int id = -1;

        public SavingsType savingsType;
        public CompoundFrequency interestType;
        public CalcType calcType;
        public String amount;
        public String period;
        public String rate;
        public String taxRate;
        public boolean ignoreFirstMonth;
        // amount2 column
        public String initialDeposit;
        public String expectedDeposit;
        public String totalPrincipal;
        public String preTaxInterest;
        public String taxes;
        public String afterTaxInterest;
        public String totalSavings;
        public String apr;
        public String memo;
        // "yyyy-MM-dd HH:mm:ss", set on insert
        public String date;

        public InterestHistoryRow() {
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
        public InterestHistoryRow(Parcel in) {
            id = in.readInt();
            // Enum values come back from the names writeToParcel wrote; the enum fields must be
            // set before parcelling, because writeToParcel calls name() on them.
            savingsType = SavingsType.valueOf(in.readString());
            interestType = CompoundFrequency.valueOf(in.readString());
            calcType = CalcType.valueOf(in.readString());
            amount = in.readString();
            period = in.readString();
            rate = in.readString();
            taxRate = in.readString();
            // The flag travels as an int, 1 for true.
            ignoreFirstMonth = in.readInt() == 1;
            initialDeposit = in.readString();
            expectedDeposit = in.readString();
            totalPrincipal = in.readString();
            preTaxInterest = in.readString();
            taxes = in.readString();
            afterTaxInterest = in.readString();
            totalSavings = in.readString();
            apr = in.readString();
            memo = in.readString();
            // date is still null for a row that has not been inserted; Parcel string writes and
            // reads carry null through unchanged.
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Each write here pairs with one read in the Parcel constructor, so a new field must
            // go in at the same position in both.
            dest.writeInt(id);
            dest.writeString(savingsType.name());
            dest.writeString(interestType.name());
            dest.writeString(calcType.name());
            dest.writeString(amount);
            dest.writeString(period);
            dest.writeString(rate);
            dest.writeString(taxRate);
            dest.writeInt(ignoreFirstMonth ? 1 : 0);
            dest.writeString(initialDeposit);
            dest.writeString(expectedDeposit);
            dest.writeString(totalPrincipal);
            dest.writeString(preTaxInterest);
            dest.writeString(taxes);
            dest.writeString(afterTaxInterest);
            dest.writeString(totalSavings);
            dest.writeString(apr);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Android looks up this static CREATOR field to rebuild rows from a Parcel.
         */
        public static final Creator CREATOR = new InterestHistoryRowCreator();
    }
}
