/*
 * Caches the pairs of widget id and D-day id stored in the "DdayWidget" SQLite table. The list is
 * ordered highest widget id first, loaded when the single shared instance is created and again on
 * refresh. Inserts, updates and deletes go to the database under the DatabaseHelper lock and
 * change the cached list only when the database reports an affected row. Lookups by widget id read
 * only the cache.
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
import java.util.Iterator;

public final class DdayWidgetTable {
	private static DdayWidgetTable instance = null;

	/**
	 * After refresh the list is in descending widget_id order; insert prepends new pairs.
	 */
	private ArrayList<DdayWidgetRow> rows = new ArrayList<DdayWidgetRow>();

	/**
	 * The first call builds the instance and loads the table; later calls return the same object
	 * and ignore their Context.
	 */
	public static DdayWidgetTable getInstance(Context context) {
		if (instance == null) {
			instance = new DdayWidgetTable(context);
		}
		return instance;
	}

	private DdayWidgetTable(Context context) {
		refresh(context);
	}

	/**
	 * The list object is cleared and refilled rather than replaced, and the cache is kept as is
	 * when openDatabase returns null.
	 */
	public final void refresh(final Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB != null) {
				if (rows == null) {
					rows = new ArrayList<DdayWidgetRow>();
				} else {
					rows.clear();
				}
				Cursor c = sqlDB.query("DdayWidget", new String[] { "widget_id", "dday_id" }, null,
						null, null, null, "widget_id DESC");
				while (c.moveToNext()) {
					DdayWidgetRow row = new DdayWidgetRow();
					row.widgetId = c.getInt(0);
					row.ddayId = c.getInt(1);
					Logger.i("DdayWidgetTable", "[DdayWidget] " + row.toString());
					rows.add(row);
				}
				DatabaseHelper.closeDatabase();
				c.close();
			}
		}
	}

	private static ContentValues toContentValues(final DdayWidgetRow row) {
		ContentValues values = new ContentValues();
		values.put("widget_id", row.widgetId);
		values.put("dday_id", row.ddayId);
		return values;
	}

	/**
	 * No id is generated here, so the caller must set widgetId and ddayId first; the -1 defaults
	 * would be stored as they are. Returns 0 on success, since the row is prepended and indexOf
	 * finds this same object, and -1 on failure.
	 */
	public final int insert(Context context, DdayWidgetRow row) {
		int result = -1;
		long ret;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			ret = sqlDB.insert("DdayWidget", null, toContentValues(row));
			DatabaseHelper.closeDatabase();
		}

		if (ret != -1) {
			rows.add(0, row);
			result = rows.indexOf(row);
		}
		return result;
	}

	/**
	 * Rows are matched on widget_id, so only dday_id can actually change. On success the cached
	 * pair is replaced and its index is returned, or -1 if it is not cached.
	 */
	public final int update(Context context, DdayWidgetRow row) {
		boolean success = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			success = (sqlDB.update("DdayWidget", toContentValues(row), "widget_id="
					+ row.widgetId, null) > 0);
			DatabaseHelper.closeDatabase();
		}

		if (success) {
			for (int i = 0; i < rows.size(); i++) {
				if (rows.get(i).widgetId == row.widgetId) {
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
	 * A widget id appears at most once in the cache here, so the loop stops at the first match;
	 * breaking after rows.remove also keeps the iterator from running on a modified list.
	 */
	public final boolean deleteByWidgetId(Context context, int widgetId) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("DdayWidget", "widget_id=" + widgetId, null) > 0) {
				Iterator<DdayWidgetRow> iterator = rows.iterator();
				while (iterator.hasNext()) {
					DdayWidgetRow row = iterator.next();
					if (row.widgetId == widgetId) {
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
	 * Several widgets may point to one D-day, so the whole list is scanned and each match is
	 * removed through iterator.remove, which keeps the iteration valid. For example, widgets 12
	 * and 15 both linked to D-day 3 are both dropped, and the method returns true.
	 */
	public final boolean deleteByDdayId(Context context, int ddayId) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("DdayWidget", "dday_id=" + ddayId, null) > 0) {
				Iterator<DdayWidgetRow> iterator = rows.iterator();
				while (iterator.hasNext()) {
					DdayWidgetRow row = iterator.next();
					if (row.ddayId == ddayId) {
						iterator.remove();
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads only the cache and returns null when the widget id is not cached.
	 */
	public final DdayWidgetRow findByWidgetId(int widgetId) {
		for (DdayWidgetRow row : rows) {
			if (row.widgetId == widgetId) {
				return row;
			}
		}
		return null;
	}

	public static class DdayWidgetRow implements Parcelable {
		public int widgetId;
		public int ddayId;

		/**
		 * -1 in both fields marks a pair that has not been filled in.
		 */
		public DdayWidgetRow() {
			widgetId = -1;
			ddayId = -1;
		}

		@Override
		public String toString() {
			return "[DdayWidget] " + widgetId + ", " + ddayId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator CREATOR = new DdayWidgetRowCreator();

		/**
		 * Reads widgetId and then ddayId, the order writeToParcel writes them.
		 */
		public DdayWidgetRow(Parcel source) {
			widgetId = source.readInt();
			ddayId = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(widgetId);
			dest.writeInt(ddayId);
		}
	}
}
