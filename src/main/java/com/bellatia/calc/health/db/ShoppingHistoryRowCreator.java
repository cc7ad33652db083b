/*
 * Parcelable factory that rebuilds ShoppingHistoryTable.ShoppingHistoryRow objects through the
 * row's Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ShoppingHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new ShoppingHistoryTable.ShoppingHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new ShoppingHistoryTable.ShoppingHistoryRow[size];
    }
}
