/*
 * Parcelable factory that rebuilds InterestHistoryTable.InterestHistoryRow objects through the
 * row's Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class InterestHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new InterestHistoryTable.InterestHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new InterestHistoryTable.InterestHistoryRow[size];
    }
}
