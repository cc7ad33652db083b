/*
 * Parcelable factory that rebuilds CalcHistoryTable.CalcHistoryRow objects through the row's
 * Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class CalcHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new CalcHistoryTable.CalcHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new CalcHistoryTable.CalcHistoryRow[size];
    }
}
