/*
 * Parcelable factory that rebuilds DdayWidgetTable.DdayWidgetRow objects through the row's Parcel
 * constructor and allocates arrays of that type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class DdayWidgetRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new DdayWidgetTable.DdayWidgetRow(source);
    }

    public final Object[] newArray(final int size) {
        return new DdayWidgetTable.DdayWidgetRow[size];
    }
}
