/*
 * Keeps an in-memory list of D-day records mirrored from the "Dday" SQLite table, loaded highest
 * id first when the single shared instance is created and again whenever refresh is called. Writes
 * go to the database first, while holding the DatabaseHelper lock, and change the cached list only
 * when the database reports an affected row. DdayRow holds one record's columns and is Parcelable.
 * The field order used in refresh, toContentValues and the two parcel methods must stay consistent
 * with the column or parcel layout.
 */
package com.bellatia.calc.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellatia.calc.health.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class DdayTable {
	/**
	 * Created by the first getInstance call; the Context passed then is the one used for the
	 * initial load.
	 */
	private static DdayTable instance = null;

	/**
	 * After refresh the list is in descending id order; insert prepends, which keeps that order
	 * when the id comes from getLastId.
	 */
	private ArrayList<DdayRow> rows = new ArrayList<DdayRow>();

	/**
	 * Later calls ignore their Context and return the same object with its current cache.
	 */
	public static DdayTable getInstance(Context context) {
		if (instance == null) {
			instance = new DdayTable(context);
		}
		return instance;
	}

	private DdayTable(Context context) {
		refresh(context);
	}

	/**
	 * The same list object is cleared and refilled, so a list obtained earlier from getRows shows
	 * the new contents. If openDatabase returns null, the cache is left exactly as it was.
	 */
	public final void refresh(final Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB != null) {
				if (rows == null) {
					rows = new ArrayList<DdayRow>();
				} else {
					rows.clear();
				}
				// Values are read below by column position, so this array's order fixes the index
				// passed to each getter.
				Cursor c = sqlDB.query("Dday", new String[] { "id", "image",
						"memo", "day_type", "date", "target_date", "plus_day",
						"minus_day", "widget_color", "text_align", "text_color",
						"text_shadow_color" }, null, null, null, null, "id DESC");
				while (c.moveToNext()) {
					DdayRow row = new DdayRow();
					row.id = c.getInt(0);
					row.image = c.getString(1);
					row.memo = c.getString(2);
					row.dayType = c.getInt(3);
					row.date = c.getLong(4);
					row.targetDate = c.getLong(5);
					row.plusDay = c.getInt(6);
					row.minusDay = c.getInt(7);
					row.widgetColor = c.getInt(8);
					// text_align holds an enum constant name as written by toContentValues;
					// valueOf throws IllegalArgumentException for any other text.
					row.textAlign = TextAlign.valueOf(c.getString(9));
					row.textColor = c.getInt(10);
					row.textShadowColor = c.getInt(11);
					Logger.i("DdayTable", "[Dday] " + row.toString());
					rows.add(row);
				}
				DatabaseHelper.closeDatabase();
				c.close();
			}
		}
	}

	// highest stored id, or 0 when the table is empty
	public static int getLastId(final Context context) {
		int result = 0;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			// Sorting descending with the limit "0, 1" returns at most one row, so only the
			// largest id is read.
			Cursor c = sqlDB.query("Dday", new String[] { "id" }, null,
					null, null, null, "id desc", "0, 1");
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			DatabaseHelper.closeDatabase();
			c.close();
		}
		return result;
	}

	/**
	 * The id is written too, so a row keeps the id chosen in insert, and update rewrites it with
	 * the same value.
	 */
	private static ContentValues toContentValues(final DdayRow row) {
		ContentValues values = new ContentValues();
		values.put("id", row.id);
		values.put("image", row.image);
		values.put("memo", row.memo);
		values.put("day_type", row.dayType);
		values.put("date", row.date);
		values.put("target_date", row.targetDate);
		values.put("plus_day", row.plusDay);
		values.put("minus_day", row.minusDay);
		values.put("widget_color", row.widgetColor);
		values.put("text_align", row.textAlign.name());
		values.put("text_color", row.textColor);
		values.put("text_shadow_color", row.textShadowColor);
		return values;
	}

	/**
	 * Returns the row's cache index, or -1 if the database insert failed. Because the row is
	 * prepended and indexOf finds this same object, a successful insert returns 0.
	 */
	public final int insert(Context context, DdayRow row) {
		int result = -1;
		long ret;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

		// -1 is the DdayRow() default meaning no id yet. For example, a largest stored id of 7
		// gives the new row id 8.
		if (row.id == -1) {
			row.id = getLastId(context) + 1;
		}

		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			ret = sqlDB.insert("Dday", null,
					toContentValues(row));
			DatabaseHelper.closeDatabase();
		}

		if (ret != -1) {
			rows.add(0, row);
			result = rows.indexOf(row);
		}
		return result;
	}

	/**
	 * The database row is matched by id. On success the cached entry with that id is replaced by
	 * the passed object, and its index is returned. The result is -1 if no database row matched,
	 * and also -1 if no cached row has that id.
	 */
	public final int update(Context context, DdayRow row) {
		boolean success = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			success = (sqlDB.update("Dday",
					toContentValues(row), "id=" + row.id, null) > 0);
			DatabaseHelper.closeDatabase();
		}

		if (success) {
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
	 * Returns true only when the database removed a row and a cached row with the same id was
	 * found. The loop breaks right after rows.remove, because advancing the iterator after the
	 * list has changed would throw ConcurrentModificationException.
	 */
	public final boolean delete(Context context, int id) {
		boolean result = false;
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		synchronized (databaseHelper) {
			SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
			if (sqlDB.delete("Dday", "id=" + id, null) > 0) {
				Iterator<DdayRow> iterator = rows.iterator();
				while (iterator.hasNext()) {
					DdayRow row = iterator.next();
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
	 * A non-empty cache is taken as the row count without touching the database.
	 */
	public final int count(final Context context) {
		int result = rows.size();
		// nothing cached: ask the database
		if (result == 0) {
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
			synchronized (databaseHelper) {
				SQLiteDatabase sqlDB = DatabaseHelper.openDatabase();
				Cursor c = sqlDB.query("Dday", new String[] { "COUNT(id)" },
						null, null, null, null, null, null);
				if (c.moveToFirst()) {
					result = c.getInt(0);
				}
				DatabaseHelper.closeDatabase();
				c.close();
			}
		}
		return result;
	}

	/**
	 * Searches only the cache and returns null when no cached row has the id.
	 */
	public final DdayRow findById(int id) {
		for (DdayRow row : rows) {
			if (row.id == id) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Returns the live cache, so callers see later inserts, updates, deletes and refreshes, and
	 * any change a caller makes alters the cache.
	 */
	public final ArrayList<DdayRow> getRows() {
		return rows;
	}

	public static class DdayRow implements Parcelable {
		public int id;
		public String image;
		public String memo;
		public long date;
		public long targetDate;
		public int dayType;
		public int plusDay;
		public int minusDay;
		public int widgetColor;
		public TextAlign textAlign;
		public int textColor;
		public int textShadowColor;

		/**
		 * Defaults: id -1 lets insert assign an id; both day counts are 100; text is white with a
		 * black shadow at the right-bottom position. image stays null and the dates and
		 * widgetColor stay 0.
		 */
		public DdayRow() {
			id = -1;
			dayType = 0;
			memo = "";
			plusDay = 100;
			minusDay = 100;
			textAlign = TextAlign.RIGHT_BOTTOM;
			textColor = Color.WHITE;
			textShadowColor = Color.BLACK;
		}

		@Override
		public String toString() {
			return "[Dday] " + id + ", " + image + ", " + memo + ", " + date + ", " + targetDate + ", " + plusDay + ", "
					+ minusDay + ", " + widgetColor + ", " + textAlign + ", " + textColor + ", " + textShadowColor;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Parcelable.Creator CREATOR = new DdayRowCreator();

		/**
		 * Fields are read in exactly the order writeToParcel writes them, so changing one method
		 * requires the same change in the other. textAlign travels as its constant name.
		 */
		public DdayRow(Parcel source) {
			id = source.readInt();
			image = source.readString();
			memo = source.readString();
			dayType = source.readInt();
			date = source.readLong();
			targetDate = source.readLong();
			plusDay = source.readInt();
			minusDay = source.readInt();
			widgetColor = source.readInt();
			textAlign = TextAlign.valueOf(source.readString());
			textColor = source.readInt();
			textShadowColor = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(image);
			dest.writeString(memo);
			dest.writeInt(dayType);
			dest.writeLong(date);
			dest.writeLong(targetDate);
			dest.writeInt(plusDay);
			dest.writeInt(minusDay);
			dest.writeInt(widgetColor);
			dest.writeString(textAlign.name());
			dest.writeInt(textColor);
			dest.writeInt(textShadowColor);
		}
	}
}
