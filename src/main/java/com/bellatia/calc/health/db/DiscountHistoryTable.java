/*
 * Adapts the shared HistoryTable cache to DiscountHistory, one row for each saved discount
 * calculation. The base class stores and caches rows, while this class converts between cursor,
 * ContentValues and DiscountHistoryRow and takes the id and date through stamp. The static exists
 * lets a caller check for an identical stored calculation before saving. calcType is stored by
 * constant name and rebuilt with valueOf, so renaming a DiscountMode constant leaves older rows
 * unreadable.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.ui.dday.DiscountMode;

import java.util.ArrayList;

/**
 * Process-wide cache of the DiscountHistory table, newest id first.
 */
public final class DiscountHistoryTable extends HistoryTable<DiscountHistoryTable.DiscountHistoryRow> {

    private static DiscountHistoryTable instance = null;

    /**
     * The first caller's context builds the table; later calls ignore theirs and get the same
     * instance.
     */
    public static DiscountHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new DiscountHistoryTable(context);
        return instance;
    }

    private DiscountHistoryTable(final Context context) {
        // Thirteen columns, whose order gives readRow its indexes 0 to 12, e.g. memo at 11 and
        // date at 12.
        super(context, "DiscountHistory", new String[] {
                "id", "calc_type", "principal", "tax_rate", "rate", "discount_unit",
                "extra_rate", "extra_discount_unit", "minus_amount", "extra_minus_amount",
                "final_amount", "memo", "date"
        });
    }

    final DiscountHistoryRow readRow(final Cursor cursor) {
        DiscountHistoryRow row = new DiscountHistoryRow();
        row.id = cursor.getInt(0);
        // valueOf throws IllegalArgumentException for text that names no DiscountMode constant.
        row.calcType = DiscountMode.valueOf(cursor.getString(1));
        row.principal = cursor.getString(2);
        row.taxRate = cursor.getString(3);
        // Field and column names differ here: discountRate is rate, discountExtraRate is
        // extra_rate and discountExtraUnit is extra_discount_unit.
        row.discountRate = cursor.getString(4);
        row.discountUnit = cursor.getString(5);
        row.discountExtraRate = cursor.getString(6);
        row.discountExtraUnit = cursor.getString(7);
        row.minusAmount = cursor.getString(8);
        row.extraMinusAmount = cursor.getString(9);
        row.finalAmount = cursor.getString(10);
        row.memo = cursor.getString(11);
        row.date = cursor.getString(12);
        return row;
    }

    final ContentValues toContentValues(final DiscountHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        // calcType must be set before a row is stored, since name() is called on it.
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

    final int idOf(final DiscountHistoryRow row) {
        return row.id;
    }

    /**
     * Only the id and date change; every other field stays as the caller filled it.
     */
    final void stamp(final DiscountHistoryRow row, final int id, final String date) {
        row.id = id;
        row.date = date;
    }

    /**
     * True when a stored row has the same inputs and results; memo and date are not compared.
     */
    public static boolean exists(final Context context, final DiscountHistoryRow row) {
        // Ten placeholders bound in order from args, so each value must sit at the same position
        // as its column in this string.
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
        // Static, so it needs no instance and is given the table name directly.
        return matches(context, "DiscountHistory", selection, args);
    }

    // HistoryTable's calls under the names this table's callers use

    public final int insertRow(final Context context, final DiscountHistoryRow row) {
        return add(context, row);
    }

    public final int updateRow(final Context context, final DiscountHistoryRow row) {
        return replace(context, row);
    }

    public final boolean deleteRow(final Context context, final int id) {
        return remove(context, id);
    }

    public final boolean clearAll(final Context context) {
        return removeAll(context);
    }

    public final DiscountHistoryRow getRow(final int id) {
        return find(id);
    }

    /**
     * Returns the live cache list, newest first.
     */
    public final ArrayList getList() {
        // Changes to this list change the cache that every holder of the instance sees.
        return rows;
    }

    /**
     * Row of DiscountHistory. An id of -1 means the row has not been stored yet.
     */
    public static class DiscountHistoryRow implements Parcelable {
        /**
         * Overwritten by stamp once the row is stored.
         */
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
            // The parcel carries no file descriptors.
            return 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them.
         */
        public DiscountHistoryRow(Parcel in) {
            id = in.readInt();
            // calcType comes back through valueOf, so the row must have had a non-null calcType
            // when it was written.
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
            // Throws if calcType is null, since name() is called on it.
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

        /**
         * Android looks this field up by name when it rebuilds a row from a Parcel.
         */
        public static final Creator CREATOR = new DiscountHistoryRowCreator();
    }
}
