/*
 * Adapts the shared HistoryTable cache to the CalcHistory table. The base class does storage and
 * caching, and this class supplies the hooks that turn a cursor row into a CalcHistoryRow, turn a
 * row back into ContentValues, read its id and stamp a new one. The public methods only forward to
 * the base calls under this table's names. Rows pass between components as Parcelables.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Process-wide cache of the CalcHistory table, newest id first. The table has no memo or date
 * column: the info column holds the note shown beside a calculation.
 */
public final class CalcHistoryTable extends HistoryTable<CalcHistoryTable.CalcHistoryRow> {

    private static CalcHistoryTable instance = null;

    /**
     * The first caller's context builds the table; later calls ignore their context and return the
     * same instance.
     */
    public static CalcHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new CalcHistoryTable(context);
        return instance;
    }

    private CalcHistoryTable(final Context context) {
        // This column order fixes the cursor positions that readRow reads, 0 to 3.
        super(context, "CalcHistory", new String[] {
                "id", "formula", "result", "info"
        });
    }

    final CalcHistoryRow readRow(final Cursor cursor) {
        CalcHistoryRow row = new CalcHistoryRow();
        row.id = cursor.getInt(0);
        row.expression = cursor.getString(1);
        row.result = cursor.getString(2);
        row.info = cursor.getString(3);
        return row;
    }

    final ContentValues toContentValues(final CalcHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        // The expression field is stored in the formula column.
        values.put("formula", row.expression);
        values.put("result", row.result);
        values.put("info", row.info);
        return values;
    }

    final int idOf(final CalcHistoryRow row) {
        return row.id;
    }

    /**
     * The date argument is dropped because this table has no date column; only the id is set.
     */
    final void stamp(final CalcHistoryRow row, final int id, final String date) {
        row.id = id;
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final CalcHistoryRow row) {
        return add(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    /**
     * Returns the newest row, or null when none is cached.
     */
    public final CalcHistoryRow getLastRow(final Context context) {
        // Relies on the newest-first order, so index 0 is the latest calculation.
        if (rows.isEmpty()) {
            return null;
        }
        return rows.get(0);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getList() {
        // Changes to this list change the cache that every holder of the instance sees.
        return rows;
    }

    /**
     * Row of CalcHistory. An id of -1 means the row has not been stored yet.
     */
    public static class CalcHistoryRow implements Parcelable {
        /**
         * Overwritten by stamp once the row is stored.
         */
        public int id = -1;

        // formula column
        public String expression;
        public String result;
        public String info;

        public CalcHistoryRow() {
        }

        public int describeContents() {
            // The parcel carries no file descriptors.
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public CalcHistoryRow(Parcel in) {
            // Any field added to the row must be read here at the same place where writeToParcel
            // writes it.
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

        /**
         * Android looks this field up by name when it rebuilds a row from a Parcel.
         */
        public static final Creator CREATOR = new CalcHistoryRowCreator();
    }
}
