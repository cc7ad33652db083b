/*
 * Parcelable factory that rebuilds HealthHistoryTable.HealthHistoryRow objects through the row's
 * Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new HealthHistoryTable.HealthHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new HealthHistoryTable.HealthHistoryRow[size];
    }
}
