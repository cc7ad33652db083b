/*
 * Adapts the shared HistoryTable cache to FuelHistory, one row for each saved fuel calculation.
 * The base class stores and caches rows, while this class converts between cursor, ContentValues
 * and FuelHistoryRow and takes the id and date through stamp. The static exists lets a caller
 * check for an identical stored calculation. calcType and fuelUnit are both stored by constant
 * name and rebuilt with valueOf, so renaming a FuelMode or FuelUnit constant leaves older rows
 * unreadable.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.FuelMode;
import com.bellatia.calc.health.ui.dday.FuelUnit;

import java.util.ArrayList;

/**
 * Process-wide cache of the FuelHistory table, newest id first.
 */
public final class FuelHistoryTable extends HistoryTable<FuelHistoryTable.FuelHistoryRow> {

    private static FuelHistoryTable instance = null;

    public static FuelHistoryTable getInstance(final Context context) {
        // The first caller's context builds the table; later calls ignore theirs and get the same
        // instance.
        if (instance == null)
            instance = new FuelHistoryTable(context);
        return instance;
    }

    private FuelHistoryTable(final Context context) {
        // Nine columns, whose order gives readRow its indexes 0 to 8, e.g. fuel_price at 6 and
        // date at 8.
        super(context, "FuelHistory", new String[] {
                "id", "calc_type", "fuel_unit", "fuel_amount", "fuel_distance",
                "fuel_economy", "fuel_price", "memo", "date"
        });
    }

    final FuelHistoryRow readRow(final Cursor cursor) {
        FuelHistoryRow row = new FuelHistoryRow();
        row.id = cursor.getInt(0);
        // Both valueOf calls throw IllegalArgumentException for text that names no constant of
        // their enum.
        row.calcType = FuelMode.valueOf(cursor.getString(1));
        row.fuelUnit = FuelUnit.valueOf(cursor.getString(2));
        // The fuel_ columns map to the shorter field names amount, distance, economy and price.
        row.amount = cursor.getString(3);
        row.distance = cursor.getString(4);
        row.economy = cursor.getString(5);
        row.price = cursor.getString(6);
        row.memo = cursor.getString(7);
        row.date = cursor.getString(8);
        return row;
    }

    final ContentValues toContentValues(final FuelHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        // calcType and fuelUnit must both be set before a row is stored, since name() is called on
        // each.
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

    final int idOf(final FuelHistoryRow row) {
        return row.id;
    }

    /**
     * Only the id and date change; every other field stays as the caller filled it.
     */
    final void stamp(final FuelHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final FuelHistoryRow row) {
        // Six placeholders bound in order from args, so each value must sit at the same position
        // as its column in this string.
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
        // Static, so it needs no instance and is given the table name directly.
        return matches(context, "FuelHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final FuelHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final FuelHistoryRow row) {
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final FuelHistoryRow getRow(final int id) {
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getRows() {
        // Changes to this list change the cache that every holder of the instance sees.
        return rows;
    }

    /**
     * Row of FuelHistory. An id of -1 means the row has not been stored yet.
     */
    public static class FuelHistoryRow implements Parcelable {
        /**
         * Overwritten by stamp once the row is stored.
         */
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
            // The parcel carries no file descriptors.
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public FuelHistoryRow(Parcel in) {
            id = in.readInt();
            // Both enums come back through valueOf, so neither may have been null when the row was
            // written.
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
            // Throws if calcType or fuelUnit is null, since name() is called on each.
            dest.writeString(calcType.name());
            dest.writeString(fuelUnit.name());
            dest.writeString(amount);
            dest.writeString(distance);
            dest.writeString(economy);
            dest.writeString(price);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Android looks this field up by name when it rebuilds a row from a Parcel.
         */
        public static final Creator CREATOR = new FuelHistoryRowCreator();
    }
}
