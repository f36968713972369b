/*
 * Base class for database table handlers: each subclass creates and upgrades its own tables on the
 * database it is handed, and can close its cursors through the shared helper.
 */
package com.jd.mrd.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作类的基类：每个子类建立、升级自己的表，由OpenHelper调用
 */
public abstract class BaseDBOper {

	public abstract void createTable(SQLiteDatabase db);

	public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Closes only a cursor that exists and is still open, so calling it twice or with null does
	 * nothing.
	 */
	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
}
