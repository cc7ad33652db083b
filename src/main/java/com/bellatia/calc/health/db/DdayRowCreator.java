/*
 * Parcelable factory that rebuilds DdayTable.DdayRow objects through the row's Parcel constructor
 * and allocates arrays of that type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DdayRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new DdayTable.DdayRow(source);
    }

    public final Object[] newArray(final int size) {
        return new DdayTable.DdayRow[size];
    }
}
