/*
 * Parcelable factory that rebuilds VatHistoryTable.VatHistoryRow objects through the row's Parcel
 * constructor and allocates arrays of that type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class VatHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new VatHistoryTable.VatHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new VatHistoryTable.VatHistoryRow[size];
    }
}
