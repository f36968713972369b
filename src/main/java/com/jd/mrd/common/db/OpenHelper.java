/*
 * Opens the database and hands each creation or upgrade to a list of table handlers. The handlers
 * run in list order, and all of them get the same database and the same version pair. With no
 * list, an empty one is used, so creating or upgrading does nothing.
 */
package com.jd.mrd.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 建立与升级数据库时，依次交给各个BaseDBOper处理自己的表
 */
public class OpenHelper extends SQLiteOpenHelper {

	private ArrayList<BaseDBOper> arrDBOper;

	public OpenHelper(Context context, String name, CursorFactory factory, int version) {
		this(context, name, factory, version, null);
	}

	public OpenHelper(Context context, String name, CursorFactory factory, int version,
			ArrayList<BaseDBOper> arrDBOper) {
		super(context, name, factory, version);
		// A null list becomes an empty one, so the loops below never have to test for null.
		this.arrDBOper = arrDBOper != null ? arrDBOper : new ArrayList<BaseDBOper>();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (BaseDBOper oper : arrDBOper) {
			oper.createTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every handler gets the whole old and new version range, so each one must decide for
		// itself which steps apply to its own tables.
		for (BaseDBOper oper : arrDBOper) {
			oper.upgrade(db, oldVersion, newVersion);
		}
	}
}
