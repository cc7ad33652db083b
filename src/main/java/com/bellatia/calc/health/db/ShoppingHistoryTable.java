/*
 * Keeps an in-memory list of ShoppingHistory rows, highest id first, and keeps it in step with the
 * database table. getInstance builds one shared object whose constructor loads the rows. addRow,
 * updateRow, deleteById and deleteAllExceptId write to the table first and then apply the same
 * change to the list, while findById, getRows and getSecondRow read only the list. Every database
 * access runs while synchronized on the DatabaseHelper singleton, and ShoppingHistoryRow carries
 * one record that can pass through a Parcel.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShoppingHistoryTable {

    private static final String TAG = "ShoppingHistoryTable";
    /**
     * Shared cache. The Context passed to getInstance is used only while this is still null.
     */
    private static ShoppingHistoryTable instance = null;

    /**
     * Ordered by id descending, so index 0 holds the highest id; addRow keeps that order by
     * inserting at 0. getRows hands out this same list object.
     */
    private ArrayList rows = new ArrayList();

    public static ShoppingHistoryTable getInstance(final Context context) {
        if (instance == null)
            instance = new ShoppingHistoryTable(context);
        return instance;
    }

    private ShoppingHistoryTable(final Context context) {
        loadRows(context);
    }

    /**
     * Replaces the list contents with every table row in id DESC order. Columns are read by their
     * position in cols, so cols and the getInt/getString indexes must change together. If
     * openDatabase returns null the list stays as it was, which is empty when called from the
     * constructor.
     */
    private void loadRows(final Context context) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            if (db != null) {
                if (rows == null)
                    rows = new ArrayList();
                else
                    rows.clear();

                String[] cols = {
                        "id",
                        "memo",
                        "date"
                };
                Cursor cursor = db.query("ShoppingHistory", cols,
                        null, null, null, null, "id DESC");
                while (cursor.moveToNext()) {
                    ShoppingHistoryRow row = new ShoppingHistoryRow();
                    row.id = cursor.getInt(0);
                    row.memo = cursor.getString(1);
                    row.date = cursor.getString(2);
                    Logger.i(TAG, "[ShoppingHistory] " + row.toString());
                    rows.add(row);
                }
                dbHelper.closeDatabase();
                cursor.close();
            }
        }
    }

    /**
     * Returns the cached row at index 0, which has the highest id, or null when getRowCount
     * reports zero.
     */
    public final ShoppingHistoryRow getLatestRow(final Context context) {
        if (getRowCount(context) == 0) {
            return null;
        }
        return (ShoppingHistoryRow) rows.get(0);
    }

    public static int getMaxId(final Context context) {
        Cursor cursor;
        int maxId = 0;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            // Limit "0, 1" means offset 0 and at most one row, so with id desc the cursor holds
            // only the largest id. An empty table leaves maxId at 0, so the first added row gets
            // id 1.
            cursor = db.query("ShoppingHistory", cols,
                    null,
                    null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            dbHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    /**
     * Keys match the ShoppingHistory column names. id is always included, so inserts and updates
     * both write the row's own id.
     */
    private static ContentValues toContentValues(final ShoppingHistoryRow row) {
        ContentValues values = new ContentValues();
        values.put("id", row.id);
        values.put("memo", row.memo);
        values.put("date", row.date);
        return values;
    }

    /**
     * Inserts the row and puts it at the front of the list, returning its list index: 0 on
     * success, or -1 when insert reports failure. A duplicate id breaks the primary key, so insert
     * returns -1 and the list is left unchanged.
     */
    public final int addRow(final Context context, final ShoppingHistoryRow row) {
        long result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

        // a new row gets the next id and the current date
        if (row.id == -1) {
            // An id of -1, the ShoppingHistoryRow default, marks a new row, which gets the next id
            // and a fresh date; with ids 3, 2, 1 in the table, getMaxId returns 3 and the row gets
            // id 4. Any other id and date are inserted as given.
            row.id = getMaxId(context) + 1;
            new DateTime();
            row.date = (new DateTime()).toString();
        }

        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            result = db.insert("ShoppingHistory", null, toContentValues(row));
            dbHelper.closeDatabase();
        }

        if (result != -1) {
            rows.add(0, row);
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    /**
     * Writes every field over the table row with the same id, then puts the passed object into the
     * list in place of the cached row with that id. Returns that list index, or -1 when no table
     * row changed. It also returns -1 when the list had no row with that id, because indexOf
     * compares rows by identity and the passed object was never added.
     */
    public final int updateRow(final Context context, final ShoppingHistoryRow row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            result = db.update("ShoppingHistory", toContentValues(row),
                    "id=" + row.id, null);
            dbHelper.closeDatabase();
        }

        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                ShoppingHistoryRow cached = (ShoppingHistoryRow) rows.get(i);
                if (cached.id == row.id) {
                    rows.set(i, row);
                    break;
                }
            }
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    /**
     * Returns true only when the table delete removed a row and the list also held a row with that
     * id; the list entry is found by the same id match.
     */
    public final boolean deleteById(final Context context, final int id) {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            if (db.delete("ShoppingHistory", "id=" + id, null) > 0) {
                for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                    ShoppingHistoryRow row = (ShoppingHistoryRow) iterator.next();
                    if (row.id == id) {
                        rows.remove(row);
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the list size when the list is not empty and asks the table for COUNT(id) only when it
     * is empty, so the result reflects the list whenever the list holds anything.
     */
    public final int getRowCount(final Context context) {
        int count = rows.size();
        if (count == 0) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            synchronized (dbHelper) {
                SQLiteDatabase db = dbHelper.openDatabase();
                String[] cols = {
                        "COUNT(id)"
                };
                Cursor cursor = db.query("ShoppingHistory", cols, null, null,
                        null, null, null, null);
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                dbHelper.closeDatabase();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Index 1 is the row with the second-highest id; with fewer than two cached rows,
     * ArrayList.get throws IndexOutOfBoundsException.
     */
    public final ShoppingHistoryRow getSecondRow() {
        return (ShoppingHistoryRow) rows.get(1);
    }

    /**
     * Searches only the list, not the table, and returns null when no cached row has that id.
     */
    public final ShoppingHistoryRow findById(final int id) {
        for (Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            ShoppingHistoryRow row = (ShoppingHistoryRow) iterator.next();
            if (row.id == id)
                return row;
        }
        return null;
    }

    /**
     * Returns the live list, so callers' changes alter this cache directly and are not written to
     * the table.
     */
    public final ArrayList getRows() {
        return rows;
    }

    /**
     * Keeps only the row whose id is exceptId, in both the table and the list; for example, ids 5,
     * 4, 3 with exceptId 4 leave only 4. If no row has that id, every row is deleted. Returns true
     * when the table delete removed at least one row; otherwise the list is not touched.
     */
    public final boolean deleteAllExceptId(final Context context, final int exceptId) {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = dbHelper.openDatabase();
            if (db.delete("ShoppingHistory", "id!=" + exceptId, null) > 0) {
                Logger.i(TAG, "deleteAllExceptId, id: " + exceptId);
                Iterator iterator = rows.iterator();

                while (iterator.hasNext()) {
                    ShoppingHistoryRow row = (ShoppingHistoryRow) iterator.next();
                    if (row.id != exceptId) {
                        // iterator.remove is needed here because removing from the list directly
                        // while iterating would make the next call to next throw
                        // ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                result = true;
            }
            dbHelper.closeDatabase();
        }
        return result;
    }

    /**
     * One ShoppingHistory record. id -1 means not stored yet, which addRow uses to assign an id
     * and a date.
     */
    public static class ShoppingHistoryRow implements Parcelable {
        public int id = -1;

        public String memo;
        // 날짜 및 시간
        public String date;

        /**
         * Builds a new row with the same field values; the String fields refer to the same
         * objects, and Strings cannot change.
         */
        public Object clone() {
            ShoppingHistoryRow row = new ShoppingHistoryRow();
            row.id = id;
            row.memo = memo;
            row.date = date;

            return row;
        }

        public ShoppingHistoryRow() {
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[ShoppingHistory] ").append(id);
            sb.append(", ").append(memo);
            sb.append(", ").append(date);
            return sb.toString();
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Reads the fields in the order writeToParcel writes them (id, memo, date); changing one
         * order without the other misreads the data.
         */
        public ShoppingHistoryRow(Parcel in) {
            id = in.readInt();
            memo = in.readString();
            date = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(memo);
            dest.writeString(date);
        }

        /**
         * Android uses this to rebuild rows from a Parcel through the Parcel constructor above.
         */
        public static final Creator CREATOR = new ShoppingHistoryRowCreator();
    }
}
