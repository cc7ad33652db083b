/*
 * Parcelable factory that rebuilds FuelHistoryTable.FuelHistoryRow objects through the row's
 * Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FuelHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new FuelHistoryTable.FuelHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new FuelHistoryTable.FuelHistoryRow[size];
    }
}
