/*
 * Keeps report records in one SQLite database until they are sent. The class is a process-wide
 * singleton whose methods are synchronized, so inserts, reads and deletes from different threads
 * run one at a time. A caller inserts with record, passing the current row count, reads the oldest
 * rows with queryLimit, and after sending removes them with delete, using the smallest and largest
 * id it read. destoryInstance closes the database, and the next getInstance opens a fresh helper.
 */
package com.weltetia.jdmanew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.model.RecordModel;

import java.util.ArrayList;

/**
 * Stores the records waiting to be reported, one table per business type
 * (MaCommonUtil.TABLE_NAME_LIST), each row an id and the record's JSON text.
 */
public class DBCore extends SQLiteOpenHelper {

	private static final String DB_NAME = "jdmanew_statis.db";
	private static final int DB_VERSION = 1;
	/** Rows kept per table at most; the oldest row gives way to a new one. */
	private static final long MAX_RECORD_NUM = 10000;

	private static DBCore mInstance = null;

	private DBCore(Context context) {
		// Uses the application context, so the singleton never keeps the caller's context.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBCore getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBCore(context);
		}
		return mInstance;
	}

	public static synchronized void destoryInstance() {
		if (mInstance != null) {
			mInstance.close();
			mInstance = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables are created only when the database file is first made, one per TABLE_NAME_LIST
		// entry; AUTOINCREMENT never reuses an id, so the smallest id is always the oldest row.
		for (String table : MaCommonUtil.TABLE_NAME_LIST) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Inserts the record; count is the number of rows the table holds now.
	 */
	public synchronized void record(String table, RecordModel record, long count) {
		SQLiteDatabase db = getWritableDatabase();
		// The caller's count decides the trim: at 10000 or more the oldest row is deleted first,
		// so a full table stays at 10000 rows after the insert.
		if (count >= MAX_RECORD_NUM) {
			db.execSQL("DELETE FROM " + table + " WHERE id = (SELECT MIN(id) FROM " + table + ")");
		}
		ContentValues values = new ContentValues();
		values.put("data", record.getRecordJsonData());
		// insert returns -1 on failure, and that value then becomes the record's id.
		long id = db.insert(table, null, values);
		record.setId(String.valueOf(id));
	}

	/**
	 * The oldest rows first, at most limit of them (all when limit is null or not positive).
	 */
	public synchronized ArrayList<RecordModel> queryLimit(String table, Long limit) {
		ArrayList<RecordModel> list = new ArrayList<RecordModel>();
		String sql = "SELECT id, data FROM " + table + " ORDER BY id ASC";
		String[] args = null;
		// The limit is bound as an argument; null, 0 or a negative value reads the whole table.
		if (limit != null && limit > 0) {
			sql += " LIMIT ?";
			args = new String[] {String.valueOf(limit)};
		}
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				RecordModel model = new RecordModel();
				model.setId(String.valueOf(cursor.getLong(0)));
				model.setRecordJsonData(cursor.getString(1));
				list.add(model);
			}
		} finally {
			// Closed in finally so a failing row read does not leak the cursor.
			cursor.close();
		}
		return list;
	}

	public synchronized long queryCount(String table) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
		try {
			// An empty result gives 0.
			return cursor.moveToFirst() ? cursor.getLong(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes the reported rows: queryLimit gave them in id order, from minId to maxId.
	 */
	public synchronized void delete(String table, ArrayList<RecordModel> records, long minId, long maxId) {
		// Deletes by inclusive id range, e.g. 5 to 24; rows added after the read have larger ids
		// and stay.
		getWritableDatabase().delete(table, "id >= ? AND id <= ?",
				new String[] {String.valueOf(minId), String.valueOf(maxId)});
	}
}
