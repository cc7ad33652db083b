/*
 * Maps the VatHistory table's columns to VatHistoryRow fields and exposes HistoryTable's shared
 * calls under public names. One instance, made on the first getInstance call, loads every stored
 * row into the inherited cache. The column array given to the superclass fixes readRow's cursor
 * indexes, and toContentValues writes the same columns by name. The unit and rounding types are
 * stored as enum constant names and read back with valueOf. VatHistoryRow is also a Parcelable
 * with one fixed field order.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.FractionRounding;
import com.bellatia.calc.health.ui.dday.UnitType;

import java.util.ArrayList;

/**
 * Process-wide cache of the VatHistory table, newest id first.
 */
public final class VatHistoryTable extends HistoryTable<VatHistoryTable.VatHistoryRow> {

    /**
     * Static, so the cache is shared by every caller while the class stays loaded.
     */
    private static VatHistoryTable instance = null;

    public static VatHistoryTable getInstance(final Context context) {
        // Only the first call's context is used to load rows; later calls ignore theirs.
        if (instance == null)
            instance = new VatHistoryTable(context);
        return instance;
    }

    private VatHistoryTable(final Context context) {
        // Index 0 is id, 5 and 6 are the enum columns, and 8 is date, matching readRow's
        // positions.
        super(context, "VatHistory", new String[] {
                "id", "vat_rate", "gross_amount", "net_amount", "vat_amount",
                "vat_unit_type", "vat_round_type", "memo", "date"
        });
    }

    final VatHistoryRow readRow(final Cursor cursor) {
        VatHistoryRow row = new VatHistoryRow();
        row.id = cursor.getInt(0);
        row.vatRate = cursor.getString(1);
        row.grossAmount = cursor.getString(2);
        row.netAmount = cursor.getString(3);
        row.vatAmount = cursor.getString(4);
        // valueOf throws for a stored name with no matching UnitType or FractionRounding constant,
        // which stops the whole load.
        row.unitType = UnitType.valueOf(cursor.getString(5));
        row.roundType = FractionRounding.valueOf(cursor.getString(6));
        row.memo = cursor.getString(7);
        row.date = cursor.getString(8);
        return row;
    }

    final ContentValues toContentValues(final VatHistoryRow row) {
        ContentValues values = new ContentValues();
        // Writing the id stores the one add stamped or the row already carried.
        values.put("id", row.id);
        values.put("vat_rate", row.vatRate);
        values.put("gross_amount", row.grossAmount);
        values.put("net_amount", row.netAmount);
        values.put("vat_amount", row.vatAmount);
        // Enums are stored by constant name, so both must be non-null before any insert or update.
        values.put("vat_unit_type", row.unitType.name());
        values.put("vat_round_type", row.roundType.name());
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    final int idOf(final VatHistoryRow row) {
        return row.id;
    }

    final void stamp(final VatHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final VatHistoryRow row) {
        // Compares the rate, the three amounts and both enum names as bound strings; memo and date
        // are left out.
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
        // Checks the database, not the cache.
        return matches(context, "VatHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insert(final Context context, final VatHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final VatHistoryRow row) {
        // Returns -1 when no stored row has this row's id.
        return replace(context, row);
    }

    public final boolean delete(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean deleteAll(final Context context) {
        return removeAll(context);
    }

    public final VatHistoryRow getRow(final int id) {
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
     * Row of VatHistory. An id of -1 means the row has not been stored yet.
     */
    public static class VatHistoryRow implements Parcelable {
        /**
         * add assigns an id and a date only when this is exactly -1.
         */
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

        /**
         * No file descriptors are written, so no content flags are reported.
         */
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
            // Enum values come back from their names; writeToParcel calls name() on both, so they
            // must be set before parcelling.
            unitType = UnitType.valueOf(in.readString());
            roundType = FractionRounding.valueOf(in.readString());
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            // Each write pairs with one read at the same position in the Parcel constructor.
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

        /**
         * Android looks up this static CREATOR field to rebuild rows from a Parcel.
         */
        public static final Creator CREATOR = new VatHistoryRowCreator();
    }
}
