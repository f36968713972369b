/*
 * Keeps personal messages in the PERSONAL_MESSAGE SQLite table with the same flow as the company
 * notices. doPersonalDBSave writes server beans by id, marking new rows readType 1 and refreshed
 * rows readType 0. getPersonalMessageList returns the current user's messages from the last month,
 * pinned first, with times reformatted by timeFormat. getPersonalMessageMSGSUM counts rows flagged
 * readType 1, and setPersonalMessageReaded sets every row to 0. Each method opens the database
 * through the app's helper on entry and uses the db field only after that.
 */
package com.jd.mrd.villagemgr.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jd.mrd.common.db.BaseDBOper;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人消息表 PERSONAL_MESSAGE 的读写
 */
public class MessagePersonalOP extends BaseDBOper {
	
	/**
	 * Reassigned by getDataBaseConn at the start of each public method.
	 */
	private SQLiteDatabase db;
	
	public void getDataBaseConn(){
		db = JDSendApp.getInstance().getDbHelperUtil().openDatabase(JDSendApp.getInstance());
	}

	public void closeDatabase(){
		JDSendApp.getInstance().getDbHelperUtil().closeDatabase();
	}
	
	/**
	 * Inserts or updates each bean by id in one transaction, checking for the id through
	 * getPersonalMessageInfo. A thrown exception skips setTransactionSuccessful, so the whole
	 * batch rolls back. endTransaction and closeDatabase have their own try block, so an error
	 * there is printed rather than thrown to the caller.
	 */
	public void doPersonalDBSave(ArrayList<MessageInfoBean> messageInfoBeans){
		getDataBaseConn();
		try {
			db.beginTransaction();
			for (MessageInfoBean messageInfoBean : messageInfoBeans) {
				if(getPersonalMessageInfo(String.valueOf(messageInfoBean.getId()))==null){
					// The eight bound values follow the column order of
					// CREATE_TABLE_PERSONAL_MESSAGE, and the literal 1 fills readType.
					db.execSQL("INSERT INTO PERSONAL_MESSAGE VALUES(?, ?, ?, ?,?,?,?,?,1)", new Object[] { messageInfoBean.getId(), messageInfoBean.getTxtContent(), messageInfoBean.getIsTop(), messageInfoBean.getPublishTime(), messageInfoBean.getImageUrl(), messageInfoBean.getNoticeTitle(), messageInfoBean.getNoticeType() ,JDSendApp.getInstance().getUserInfo().getUtf8UserCode()});
				}else{
					ContentValues cv = new ContentValues();
					cv.put("txtContent", messageInfoBean.getTxtContent());
					cv.put("isTop", messageInfoBean.getIsTop());
					cv.put("publishTime", messageInfoBean.getPublishTime());
					cv.put("imageUrl", messageInfoBean.getImageUrl());
					cv.put("noticeTitle", messageInfoBean.getNoticeTitle());
					cv.put("userCode", JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
					cv.put("noticeType", messageInfoBean.getNoticeType());
					// Refreshed rows get readType 0, so getPersonalMessageMSGSUM stops counting
					// them.
					cv.put("readType", 0);
					db.update("PERSONAL_MESSAGE", cv, "id=?", new String[]{String.valueOf(messageInfoBean.getId())});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();			
		}finally {
			try {
				db.endTransaction();
				closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns pinned rows (isTop=1) before unpinned ones (isTop=0), each group newest first,
	 * limited to the current user's code. The cutoff is computed once and reused, so both queries
	 * use the same window.
	 */
	public ArrayList<MessageInfoBean> getPersonalMessageList(){
		getDataBaseConn();
		ArrayList<MessageInfoBean> messageInfoBeans = new ArrayList<MessageInfoBean>();
		MessageInfoBean messageInfoBean = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date monthdate = new Date();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(monthdate);
			// Going back one calendar month clamps the day when needed; for example, 2013-03-31
			// 10:00 becomes 2013-02-28 10:00.
			calendar.add(Calendar.MONTH, -1);
			// The publishTime filter is a text comparison, which is valid because stored values
			// and the cutoff share the yyyy-MM-dd HH:mm pattern.
			Cursor cursor = db.query("PERSONAL_MESSAGE", null, "isTop=1 and userCode=? and publishTime>?", new String[]{JDSendApp.getInstance().getUserInfo().getUtf8UserCode(),sdf.format(calendar.getTime())}, null, null, "publishTime DESC");
			if(cursor!=null){
				while (cursor.moveToNext()) {
					messageInfoBean = new MessageInfoBean();
					messageInfoBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
					messageInfoBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
					messageInfoBean.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
					messageInfoBean.setTxtContent(cursor.getString(cursor.getColumnIndex("txtContent")));
					messageInfoBean.setNoticeTitle(cursor.getString(cursor.getColumnIndex("noticeTitle")));
					messageInfoBean.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
					// Stores the display string from timeFormat in the bean rather than the raw
					// timestamp.
					messageInfoBean.setPublishTime(timeFormat(cursor.getString(cursor.getColumnIndex("publishTime"))));
					messageInfoBean.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
					messageInfoBeans.add(messageInfoBean);
				}
				cursor.close();
			}
			cursor = db.query("PERSONAL_MESSAGE", null, "isTop=0 and userCode=? and publishTime>?", new String[]{JDSendApp.getInstance().getUserInfo().getUtf8UserCode(),sdf.format(calendar.getTime())}, null, null, "publishTime DESC");
			if(cursor!=null){
				while (cursor.moveToNext()) {
					messageInfoBean = new MessageInfoBean();
					messageInfoBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
					messageInfoBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
					messageInfoBean.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
					messageInfoBean.setTxtContent(cursor.getString(cursor.getColumnIndex("txtContent")));
					messageInfoBean.setNoticeTitle(cursor.getString(cursor.getColumnIndex("noticeTitle")));
					messageInfoBean.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
					messageInfoBean.setPublishTime(timeFormat(cursor.getString(cursor.getColumnIndex("publishTime"))));
					messageInfoBean.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
					messageInfoBeans.add(messageInfoBean);
				}
				cursor.close();
			}
				
		} catch (Exception e) {
			closeDatabase();
			e.printStackTrace();
		}
		
		return messageInfoBeans;
	}
	
	/**
	 * 根据发布时间（如 2013-01-01 07:00）转为显示用的时间：不足一天显示 07:00，一天显示 昨天，更早显示 13/01/01
	 */
	public String timeFormat(String publishTime){
		// Truncates the absolute gap to whole 24-hour periods. With now at 2013-01-03 08:00, a
		// publish time of 2013-01-02 07:30 is 24.5 hours away, so days is 1 and the result is
		// "昨天". A publish time of 2013-01-03 07:30 gives days 0 and the result is 07:30. A parse
		// failure returns "Nan".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		Date now;
		String formatDate = null;
		try {
			now = new Date();
			Date publishdate=sdf.parse(publishTime);
			long nowTime=now.getTime();
			long publishdateTime = publishdate.getTime();
			if(nowTime < publishdateTime){
				nowTime=publishdateTime-nowTime;
			}else{
				nowTime=nowTime-publishdateTime;
			}
			long days=nowTime/(1000*3600*24);
			if(days<1){//若不足一天显示为 07:00
				SimpleDateFormat sdfin = new SimpleDateFormat("HH:mm");
				formatDate = sdfin.format(publishdateTime);
			}else if(days==1){
				//若是昨天 显示为 昨天
				formatDate = "昨天";
			}else{
				//若是一天以前 显示为 13/01/01
				SimpleDateFormat sdfin = new SimpleDateFormat("yy/MM/dd");
				formatDate = sdfin.format(publishdateTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			formatDate = "Nan";
		} 
		return formatDate;
	}
	
	/**
	 * Returns the row with this primary key, or null if there is none. publishTime is kept in its
	 * stored form, which doPersonalDBSave relies on only for the null check.
	 */
	public MessageInfoBean getPersonalMessageInfo(String messageId){
		getDataBaseConn();
		Cursor cursor = null;
		MessageInfoBean messageInfoBean = null;
		cursor = db.query("PERSONAL_MESSAGE", null, "id=?", new String[]{messageId}, null, null, null);
		if(cursor!=null){
			if(cursor.moveToNext()){
				messageInfoBean = new MessageInfoBean();
				messageInfoBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
				messageInfoBean.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
				messageInfoBean.setIsTop(cursor.getInt(cursor.getColumnIndex("isTop")));
				messageInfoBean.setTxtContent(cursor.getString(cursor.getColumnIndex("txtContent")));
				messageInfoBean.setNoticeTitle(cursor.getString(cursor.getColumnIndex("noticeTitle")));
				messageInfoBean.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
				messageInfoBean.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
				messageInfoBean.setUserCode(cursor.getString(cursor.getColumnIndex("userCode")));
				cursor.close();
				closeDatabase();
			}else{
				cursor.close();
				closeDatabase();
			}
		}else{
			closeDatabase();
		}
		return messageInfoBean;
	}
	
	/**
	 * Counts every row with readType 1, with no time or user condition, so messages older than the
	 * list's one-month window still add to the count.
	 */
	public int getPersonalMessageMSGSUM(){
		getDataBaseConn();
		Cursor cursor = null;
		int msgsum = 0;
		cursor = db.query("PERSONAL_MESSAGE", null, "readType=1 ", null, null, null, null);
		if(cursor!=null){
			msgsum = cursor.getCount();
			cursor.close();
			closeDatabase();
		}else{
			closeDatabase();
		}
		return msgsum;
	}
	
	/**
	 * Marks every row as read by setting readType 0 with no where clause. Returns false only if
	 * the update throws.
	 */
	public boolean setPersonalMessageReaded() {
		getDataBaseConn();
		boolean isSuccess = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("readType", 0);
			db.update("PERSONAL_MESSAGE", cv, null,null);
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
		return isSuccess;
	}
	
	/**
	 * This column order must match the positional INSERT in doPersonalDBSave. id is the primary
	 * key, so inserting a duplicate id would fail.
	 */
	public static final String CREATE_TABLE_PERSONAL_MESSAGE = "CREATE TABLE IF NOT EXISTS PERSONAL_MESSAGE ( id integer primary key, txtContent text , isTop integer ,publishTime timestamp, imageUrl text , noticeTitle text , noticeType integer,userCode text,readType integer)";
	
	/**
	 * IF NOT EXISTS keeps repeated setup calls harmless. Any error is only printed.
	 */
	@Override
	public void createTable(SQLiteDatabase db) {
		 try {
	            db.execSQL(CREATE_TABLE_PERSONAL_MESSAGE);
	        } catch (SQLException e) {
	    		e.printStackTrace();
	        }
	}

	/**
	 * Left empty, so a version change leaves PERSONAL_MESSAGE as it is.
	 */
	@Override
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
