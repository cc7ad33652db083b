/*
 * Maps the TipHistory table's columns, all stored as strings, to TipHistoryRow fields and exposes
 * HistoryTable's shared calls under this table's public names. One instance, made on the first
 * getInstance call, loads every stored row into the inherited cache, newest id first. The
 * constructor's column order fixes readRow's cursor indexes. TipHistoryRow is also a Parcelable,
 * written and read in one fixed field order.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Process-wide cache of the TipHistory table, newest id first.
 */
public final class TipHistoryTable extends HistoryTable<TipHistoryTable.TipHistoryRow> {

    /**
     * Static, so the loaded cache is shared by all callers while the class stays loaded.
     */
    private static TipHistoryTable instance = null;

    public static TipHistoryTable getInstance(final Context context) {
        // Only the first call's context loads the table; later calls ignore theirs.
        if (instance == null)
            instance = new TipHistoryTable(context);
        return instance;
    }

    private TipHistoryTable(final Context context) {
        // Index 0 is id and index 6 is date; readRow reads by these positions.
        super(context, "TipHistory", new String[] {
                "id", "bill_amount", "tip_percent", "sales_tax", "num_people", "memo",
                "date"
        });
    }

    final TipHistoryRow readRow(final Cursor cursor) {
        TipHistoryRow row = new TipHistoryRow();
        row.id = cursor.getInt(0);
        row.billAmount = cursor.getString(1);
        row.tipPercent = cursor.getString(2);
        row.salesTax = cursor.getString(3);
        row.numPeople = cursor.getString(4);
        row.memo = cursor.getString(5);
        row.date = cursor.getString(6);
        return row;
    }

    final ContentValues toContentValues(final TipHistoryRow row) {
        ContentValues values = new ContentValues();
        // Writing the id stores the one add stamped or the row already carried.
        values.put("id", row.id);
        values.put("bill_amount", row.billAmount);
        values.put("tip_percent", row.tipPercent);
        values.put("sales_tax", row.salesTax);
        values.put("num_people", row.numPeople);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    final int idOf(final TipHistoryRow row) {
        return row.id;
    }

    final void stamp(final TipHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean isExist(final Context context, final TipHistoryRow row) {
        // Compares the four inputs only, as bound strings.
        String selection = "bill_amount=? AND tip_percent=? AND sales_tax=? AND num_people=?";
        String[] args = {
                row.billAmount,
                row.tipPercent,
                row.salesTax,
                row.numPeople
        };
        // Checks the database, not the cache.
        return matches(context, "TipHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final TipHistoryRow row) {
        return add(context, row);
    }

    public final int update(final Context context, final TipHistoryRow row) {
        // Returns -1 when no stored row has this row's id.
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final TipHistoryRow getItem(final int id) {
        // Searches the cache only; returns null for an unknown id.
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getList() {
        // The live list is returned, so a caller's changes to it reach the cache but not the
        // database.
        return rows;
    }

    /**
     * Row of TipHistory. An id of -1 means the row has not been stored yet.
     */
    public static class TipHistoryRow implements Parcelable {
        /**
         * add stamps an id and a date only when this is exactly -1.
         */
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
            // Reads in the same order writeToParcel writes, starting with the id.
            id = in.readInt();
            billAmount = in.readString();
            tipPercent = in.readString();
            salesTax = in.readString();
            numPeople = in.readString();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Each write pairs with one read at the same position in the Parcel constructor.
            dest.writeInt(id);
            dest.writeString(billAmount);
            dest.writeString(tipPercent);
            dest.writeString(salesTax);
            dest.writeString(numPeople);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Android looks up this static CREATOR field to rebuild rows from a Parcel.
         */
        public static final Creator CREATOR = new TipHistoryRowCreator();
    }
}
