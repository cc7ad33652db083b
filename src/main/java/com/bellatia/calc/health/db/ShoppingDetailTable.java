/*
 * Caches rows of the "ShoppingDetail" SQLite table as one list per pid, each list in ascending id
 * order as loaded, and builds that map once when the single shared instance is created. Inserts
 * append to the list for the row's pid, so ascending order holds for ids assigned from getLastId.
 * Updates and deletes go to the database under the DatabaseHelper lock and then adjust the per-pid
 * list, which is found by pid. For this reason deleteRow needs the row's pid as well as its id.
 * getRowsByPid hands out the live list for a pid, so later changes show up in a list the caller
 * already holds.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ShoppingDetailTable {
	private static ShoppingDetailTable instance = null;

	/**
	 * Maps each pid to its list of detail rows. A pid key can map to an empty list after
	 * deleteByPid or getRowsByPid.
	 */
	private HashMap<Integer, ArrayList<ShoppingDetailRow>> rowsByPid = new HashMap<Integer, ArrayList<ShoppingDetailRow>>();

	public static ShoppingDetailTable getInstance(Context context) {
		if (instance == null) {
			instance = new ShoppingDetailTable(context);
		}
		return instance;
	}

	private ShoppingDetailTable(Context context) {
		refresh(context);
	}

	/**
	 * Private and called only from the constructor, so the cache is loaded once per instance.
	 */
	private void refresh(final Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB != null) {
				if (rowsByPid == null) {
					rowsByPid = new HashMap<Integer, ArrayList<ShoppingDetailRow>>();
				} else {
					rowsByPid.clear();
				}
				int pid = 0;
				// Holds the list for the current pid, so consecutive rows with the same pid skip
				// the map lookup.
				ArrayList<ShoppingDetailRow> rows = new ArrayList<ShoppingDetailRow>();
				Cursor c = sqlDB.query("ShoppingDetail", new String[] { "id", "sel", "name",
						"cost", "pid" }, null, null, null, null, "id ASC");
				while (c.moveToNext()) {
					ShoppingDetailRow row = new ShoppingDetailRow();
					row.id = c.getInt(0);
					// sel is stored as an integer, and only the value 1 counts as selected.
					row.selected = c.getInt(1) == 1 ? true : false;
					row.name = c.getString(2);
					row.cost = c.getString(3);
					row.pid = c.getInt(4);
					Logger.i("ShoppingDetailTable", "[ShoppingDetail] " + row.toString());
					// rows are collected into one list per parent id
					if (row.pid != pid) {
						pid = row.pid;
						rows = rowsByPid.get(row.pid);
						if (rows == null) {
							rows = new ArrayList<ShoppingDetailRow>();
							rowsByPid.put(row.pid, rows);
						}
					}
					rows.add(row);
				}
				DatabaseHelper.closeDatabase();
				c.close();
			}
		}
	}

	// highest stored id, or 0 when the table is empty
	private static int getLastId(final Context context) {
		int result = 0;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			Cursor c = sqlDB.query("ShoppingDetail", new String[] { "id" }, null, null, null,
					null, "id desc", "0, 1");
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			DatabaseHelper.closeDatabase();
			c.close();
		}
		return result;
	}

	private static ContentValues toContentValues(final ShoppingDetailRow row) {
		ContentValues values = new ContentValues();
		values.put("id", row.id);
		// The boolean is stored as 1 or 0, the encoding refresh reads back.
		values.put("sel", row.selected ? 1 : 0);
		values.put("name", row.name);
		values.put("cost", row.cost);
		values.put("pid", row.pid);
		return values;
	}

	/**
	 * An id of -1 is replaced by the largest stored id plus one; for example, 9 gives 10. On
	 * success the row is appended to its pid's list, creating the list if needed, and the index
	 * returned is that list's last position. For example, a list of three rows gives 3. Returns -1
	 * if the database insert fails.
	 */
	public final int insert(Context context, ShoppingDetailRow row) {
		int result = -1;
		long ret;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

		if (row.id == -1) {
			row.id = getLastId(context) + 1;
		}

		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			ret = sqlDB.insert("ShoppingDetail", null, toContentValues(row));
			DatabaseHelper.closeDatabase();
		}

		if (ret != -1) {
			ArrayList<ShoppingDetailRow> rows = rowsByPid.get(row.pid);
			if (rows == null) {
				rows = new ArrayList<ShoppingDetailRow>();
				rowsByPid.put(row.pid, rows);
			}
			rows.add(row);
			result = rows.indexOf(row);
		}
		return result;
	}

	/**
	 * The database row is matched by id. The cached entry is searched for only in the list for
	 * row.pid, then replaced by the passed object, and its index in that list is returned. The
	 * result is -1 when no database row was updated.
	 */
	public final int update(Context context, ShoppingDetailRow row) {
		boolean success = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			success = (sqlDB.update("ShoppingDetail", toContentValues(row), "id=" + row.id,
					null) > 0);
			DatabaseHelper.closeDatabase();
		}

		if (success) {
			ArrayList<ShoppingDetailRow> rows = rowsByPid.get(row.pid);
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).id == row.id) {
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
	 * Only id selects the database row; pid selects which cached list to search. Returns true only
	 * when both the database row and a cached row were removed. The loop breaks right after
	 * rows.remove so the iterator is not advanced on the modified list.
	 */
	public final boolean deleteRow(Context context, int id, int pid) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("ShoppingDetail", "id=" + id, null) > 0) {
				ArrayList<ShoppingDetailRow> rows = rowsByPid.get(pid);
				Iterator<ShoppingDetailRow> iterator = rows.iterator();
				while (iterator.hasNext()) {
					ShoppingDetailRow row = iterator.next();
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
	 * The pid's list is cleared rather than removed from the map, so a list returned earlier by
	 * getRowsByPid becomes empty.
	 */
	public final boolean deleteByPid(Context context, int pid) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("ShoppingDetail", "pid=" + pid, null) > 0) {
				rowsByPid.get(pid).clear();
				result = true;
			}
		}
		return result;
	}

	/**
	 * An unknown pid gets a new empty list that is stored in the map, so the result is never null,
	 * and later inserts for that pid go into this same list object.
	 */
	public final ArrayList<ShoppingDetailRow> getRowsByPid(int pid) {
		ArrayList<ShoppingDetailRow> rows = rowsByPid.get(pid);
		if (rows == null) {
			rows = new ArrayList<ShoppingDetailRow>();
			rowsByPid.put(pid, rows);
		}
		return rows;
	}

	/**
	 * Removing through the key-set iterator also removes those map entries, leaving only pid's
	 * list. The cache is pruned only when the database actually deleted at least one row.
	 */
	public final boolean deleteOtherPids(Context context, int pid) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("ShoppingDetail", "pid!=" + pid, null) > 0) {
				Iterator<Integer> iter = rowsByPid.keySet().iterator();
				while (iter.hasNext()) {
					if (pid != iter.next()) {
						iter.remove();
					}
				}
				result = true;
			}
			DatabaseHelper.closeDatabase();
		}
		return result;
	}

	public static class ShoppingDetailRow implements Parcelable {
		public int id;
		public boolean selected;
		public String name;
		public String cost;
		public int pid;

		/**
		 * id -1 lets insert assign an id; selected stays false and pid stays 0.
		 */
		public ShoppingDetailRow() {
			id = -1;
			name = "";
			cost = "";
		}

		@Override
		public String toString() {
			return "[ShoppingDetail] " + id + ", " + selected + ", " + name + ", " + cost + ", " + pid;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator CREATOR = new ShoppingDetailRowCreator();

		public ShoppingDetailRow(Parcel source) {
			id = source.readInt();
			selected = source.readInt() == 1 ? true : false;
			name = source.readString();
			cost = source.readString();
			pid = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeInt(selected ? 1 : 0);
			dest.writeString(name);
			dest.writeString(cost);
			dest.writeInt(pid);
		}

		@Override
		public Object clone() {
			return copy();
		}

		/**
		 * Copies field by field; name and cost are Strings, so the copy shares them.
		 */
		public final ShoppingDetailRow copy() {
			ShoppingDetailRow row = new ShoppingDetailRow();
			row.id = id;
			row.selected = selected;
			row.name = name;
			row.cost = cost;
			row.pid = pid;
			return row;
		}
	}
}
