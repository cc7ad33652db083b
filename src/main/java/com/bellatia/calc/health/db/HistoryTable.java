/*
 * Keeps an in-memory list of one SQLite table's rows and applies each insert, update and delete to
 * both the table and that list. The constructor fills the list once, ordered from highest id to
 * lowest. Later calls change the list only after the matching database call reports success, so
 * the list tracks the table. Every database access opens the database inside a block locked on the
 * DatabaseHelper instance and closes it again before the block ends. Subclasses supply the column
 * mapping through readRow, toContentValues, idOf and stamp, and the shared calls use these for
 * every row.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * What the history tables share: a process-wide cache of one table, newest id first, and the calls
 * on it by id. Each table adds its columns, how its row is read and written, and its public names
 * for these calls.
 */
abstract class HistoryTable<R> {

    /**
     * Table name passed to every query, insert, update and delete below; it is fixed for the life
     * of the object.
     */
    private final String table;

    /**
     * Cache list, where index 0 holds the highest id after loading and the latest added row
     * afterwards. Subclasses hand this same list to their callers, so every change made here shows
     * up in what those callers hold.
     */
    final ArrayList<R> rows = new ArrayList<R>();

    /**
     * Loads every row, newest id first; cols in the order readRow reads them.
     */
    HistoryTable(final Context context, final String table, final String[] cols) {
        this.table = table;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // Locks on the helper object, so this open/close pair cannot interleave with any other
        // call that locks the same object.
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            // Without a database the cache stays empty, and getCount will then fall back to a
            // COUNT query.
            if (db != null) {
                Cursor cursor = db.query(table, cols,
                        null, null, null, null, "id DESC");
                // Each step passes readRow a cursor on one row; readRow reads by index, so the
                // order of cols decides which column it sees at each position.
                while (cursor.moveToNext()) {
                    rows.add(readRow(cursor));
                }
                DatabaseHelper.closeDatabase();
                cursor.close();
            }
        }
    }

    /**
     * Builds a row from the cursor's current position.
     */
    abstract R readRow(Cursor cursor);

    abstract ContentValues toContentValues(R row);

    abstract int idOf(R row);

    /**
     * Gives a new row its id and, where the table has a date column, the date.
     */
    abstract void stamp(R row, int id, String date);

    /**
     * True when a row of the table matches the selection.
     */
    static boolean matches(final Context context, final String table, final String selection,
                           final String[] args) {
        boolean found;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            // Only the id column is fetched because the caller needs only whether any row fits;
            // moveToFirst is true when at least one does.
            Cursor cursor = db.query(table, cols, selection, args, null, null, null);
            found = cursor.moveToFirst();
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return found;
    }

    /**
     * Returns the highest stored id, or 0 for an empty table.
     */
    private int getMaxId(final Context context) {
        int maxId = 0;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            String[] cols = {
                    "id"
            };
            // Sorting by id descending with limit "0, 1" (offset 0, one row) returns only the
            // highest id; for stored ids 1, 2 and 7 it reads 7. It reads the table, not the cache,
            // so once the row with the highest id is deleted, that id is handed out again.
            Cursor cursor = db.query(table, cols,
                    null, null, null, null, "id desc", "0, 1");
            if (cursor.moveToFirst()) {
                maxId = cursor.getInt(0);
            }
            DatabaseHelper.closeDatabase();
            cursor.close();
        }
        return maxId;
    }

    /**
     * An id of -1 gets the highest stored id plus one and, in a table with a date column, the
     * current date. Returns the row's index in the cache (0), or -1 when the insert fails.
     */
    final int add(final Context context, final R row) {
        long result;
        // Only unsaved rows are stamped: in an empty table the new id is 1, and with a highest
        // stored id of 7 it is 8. A row that already carries an id keeps both its id and its date.
        if (idOf(row) == -1) {
            stamp(row, getMaxId(context) + 1, new DateTime().toString());
        }

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            result = db.insert(table, null, toContentValues(row));
            DatabaseHelper.closeDatabase();
        }

        // SQLiteDatabase.insert returns -1 on failure, and the cache is then left alone. The row
        // goes to the front whatever its id, so cache order reflects insertion order as well as id
        // order.
        if (result != -1) {
            rows.add(0, row);
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    /**
     * Replaces the cached row with the same id. Returns its index, or -1 when nothing matched.
     */
    final int replace(final Context context, final R row) {
        int result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            // Matches on the row's id only and rewrites every column from toContentValues,
            // including memo and date.
            result = db.update(table, toContentValues(row),
                    "id=?", new String[] { String.valueOf(idOf(row)) });
            DatabaseHelper.closeDatabase();
        }

        // Only the first cached row with that id is swapped. If the table held the row but the
        // cache did not, nothing is swapped and indexOf returns -1 even though the table changed.
        if (result > 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (idOf(rows.get(i)) == idOf(row)) {
                    rows.set(i, row);
                    break;
                }
            }
            return rows.indexOf(row);
        } else {
            return -1;
        }
    }

    final boolean remove(final Context context, final int id) {
        boolean result = false;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            // The cache is edited only after the database reports a deleted row. The result is
            // true only when the cache also held that id, so a row present only in the table gives
            // false.
            if (db.delete(table, "id=?", new String[] { String.valueOf(id) }) > 0) {
                for (Iterator<R> iterator = rows.iterator(); iterator.hasNext(); ) {
                    if (idOf(iterator.next()) == id) {
                        iterator.remove();
                        result = true;
                        break;
                    }
                }
            }
            DatabaseHelper.closeDatabase();
        }
        return result;
    }

    final boolean removeAll(final Context context) {
        boolean result;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        synchronized (dbHelper) {
            SQLiteDatabase db = DatabaseHelper.openDatabase();
            // The cache is cleared even when nothing was deleted; the result is false when the
            // table was already empty.
            result = db.delete(table, null, null) > 0;
            rows.clear();
            DatabaseHelper.closeDatabase();
        }
        return result;
    }

    /**
     * Uses the cached size and queries COUNT only when the cache is empty.
     */
    public final int getCount(final Context context) {
        // A non-empty cache is taken as the full count, without touching the database.
        int count = rows.size();
        if (count == 0) {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            synchronized (dbHelper) {
                SQLiteDatabase db = DatabaseHelper.openDatabase();
                String[] cols = {
                        "COUNT(id)"
                };
                Cursor cursor = db.query(table, cols, null, null,
                        null, null, null, null);
                if (cursor.moveToFirst())
                    count = cursor.getInt(0);
                DatabaseHelper.closeDatabase();
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Looks the id up in the cache; null when unknown.
     */
    final R find(final int id) {
        // Searches the cache only and returns the first match from the front; rows that were never
        // loaded or added through this object are not found.
        for (Iterator<R> iterator = rows.iterator(); iterator.hasNext(); ) {
            R row = iterator.next();
            if (idOf(row) == id)
                return row;
        }
        return null;
    }
}
