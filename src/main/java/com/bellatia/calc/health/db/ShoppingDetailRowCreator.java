/*
 * Parcelable factory that rebuilds ShoppingDetailTable.ShoppingDetailRow objects through the row's
 * Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ShoppingDetailRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new ShoppingDetailTable.ShoppingDetailRow(source);
    }

    public final Object[] newArray(final int size) {
        return new ShoppingDetailTable.ShoppingDetailRow[size];
    }
}
