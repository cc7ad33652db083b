/*
 * Parcelable factory that rebuilds LoanHistoryTable.LoanHistoryRow objects through the row's
 * Parcel constructor and allocates arrays of that row type.
 */
package com.bellatia.calc.health.db;

import android.os.Parcel;
import android.os.Parcelable;

final class LoanHistoryRowCreator implements Parcelable.Creator {

    public final Object createFromParcel(final Parcel source) {
        return new LoanHistoryTable.LoanHistoryRow(source);
    }

    public final Object[] newArray(final int size) {
        return new LoanHistoryTable.LoanHistoryRow[size];
    }
}
