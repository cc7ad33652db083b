/*
 * Parcelable factory that rebuilds DiscountHistoryTable.DiscountHistoryRow objects through the
 * row's Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscountHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new DiscountHistoryTable.DiscountHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new DiscountHistoryTable.DiscountHistoryRow[size];
    }
}
