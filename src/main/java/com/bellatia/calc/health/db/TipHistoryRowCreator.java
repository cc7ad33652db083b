/*
 * Parcelable factory that rebuilds TipHistoryTable.TipHistoryRow objects through the row's Parcel
 * constructor and allocates arrays of that type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class TipHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new TipHistoryTable.TipHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new TipHistoryTable.TipHistoryRow[size];
    }
}
