/*
 * Local database for the long connection, opened through a process-wide helper that init must
 * create before any static method runs. The user table holds registration details. The message
 * table holds each received uuid once, so a repeat can be recognised. All static methods are
 * synchronized on the class, so their calls run one at a time.
 */
package com.jd.mrd.common.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 长连接用的本地库：登录的用户信息，已收消息的单号(用于去重)
 */
public class MessageCommonDatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "msg_common.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_USER = "msg_user_info";
	private static final String TABLE_MESSAGE = "msg_received";

	private static MessageCommonDatabaseHelper helper;

	private MessageCommonDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized void init(Context context) {
		// Calling init again replaces the helper; every later call uses the new one.
		helper = new MessageCommonDatabaseHelper(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists " + TABLE_USER
				+ "(registerId text, deviceId text, appId text)");
		db.execSQL("create table if not exists " + TABLE_MESSAGE
				+ "(uuid text primary key, receiveTime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static synchronized void deleteUserInfo() {
		// Removes every user row. insertUserInfo only appends, so this is the one way earlier rows
		// are cleared.
		helper.getWritableDatabase().delete(TABLE_USER, null, null);
	}

	public static synchronized void insertUserInfo(String registerId, String deviceId, String appId) {
		ContentValues cv = new ContentValues();
		cv.put("registerId", registerId);
		cv.put("deviceId", deviceId);
		cv.put("appId", appId);
		helper.getWritableDatabase().insert(TABLE_USER, null, cv);
	}

	/**
	 * 该单号已保存的条数
	 */
	public static synchronized int queryMessageByUuid(String uuid) {
		Cursor c = helper.getReadableDatabase().rawQuery(
				"select count(*) from " + TABLE_MESSAGE + " where uuid = ?", new String[] { uuid });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public static synchronized void insertMessage(String uuid) {
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		cv.put("receiveTime", System.currentTimeMillis());
		// Duplicates are ignored instead of raising an error, so a repeated uuid keeps its first
		// receiveTime.
		helper.getWritableDatabase().insertWithOnConflict(TABLE_MESSAGE, null, cv,
				SQLiteDatabase.CONFLICT_IGNORE);
	}
}
