/*
 * Shares one writable SQLiteDatabase among callers by counting opens. openDatabase opens the
 * connection through the OpenHelper only when the count goes from 0 to 1, and closeDatabase closes
 * it only when the count falls back to 0, so each openDatabase must be matched by one
 * closeDatabase. Both methods are synchronized on the instance, so the count and the connection
 * change together.
 */
package com.jd.mrd.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.util.JDLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DBHelperUtil {

	private static final String TAG = "DBHelperUtil";
	private static DBHelperUtil instance;
	private SQLiteDatabase db = null;
	private OpenHelper mOpenHelper;
	private Cursor c;
	private int versionCode = 1;
	private String DB_NAME = "default.db";
	
	/**
	 * 打开计数：第一次打开时创建连接，计数归0时才关闭连接
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	
	/**
	 * @param context
	 * @param arrOBOper 操作数据库的所有类
	 * @param dbname 数据库名字
	 * @param versionCode 版本号
	 */
	public DBHelperUtil(Context context, ArrayList<BaseDBOper> arrOBOper, String dbname, int versionCode) {
		this.versionCode = versionCode;
		this.DB_NAME = dbname;
		mOpenHelper = new OpenHelper(context, dbname, null,versionCode, arrOBOper);
	}

	/**
	 * 打开数据库
	 * @param context 上下文
	 */
	public synchronized SQLiteDatabase openDatabase(Context context) {  
		if(mOpenHelper == null){
			mOpenHelper = new OpenHelper(context, DB_NAME, null,versionCode);
		}
		try {
			JDLog.v("dbhelp", "openCount =" + mOpenCounter.get());
			// Example: two callers open, so the count is 2. The first close leaves 1 and the
			// connection stays open; the second close reaches 0 and closes it.
			if(mOpenCounter.incrementAndGet() == 1) {
				// Opening new database
				if(db == null || ! db.isOpen()){
					db = mOpenHelper.getWritableDatabase();
				}
			}
			JDLog.v("dbhelp", "db  =" + db);
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			MonitorLogUpload.getInstance().uploadLog_error(e.toString(), "openDatabase");
			return db;
		}
	}

	public synchronized void closeDatabase() {
		/**
		 * 只有计数归0，即确定所有使用者都已释放数据库时，才关闭数据库连接。
		 */
		JDLog.v("dbhelp", "closeCount =" + mOpenCounter.get());
		if(mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			try{
				if(db != null && db.isOpen()){
					db.close();
					db = null;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(mOpenCounter.get() < 0){
			mOpenCounter.set(0);
		}
	}
	
	/**
	 * Deletes DB_NAME, which holds the dbname passed to the constructor.
	 */
	public void delDataBase(Context context){
		context.deleteDatabase(DB_NAME);
	}
	

}
