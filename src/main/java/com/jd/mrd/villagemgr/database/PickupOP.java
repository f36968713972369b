/*
 * Keeps pickup records in a local SQLite table and reads them back per owner. The query, insert
 * and update methods share one pattern: getDataBaseConn puts the helper's database into the shared
 * db field, the work runs in try, errors are printed and swallowed, and closeDatabase runs in
 * finally. A record enters with status 0, the complete and interruption updates move it to 1 or 2,
 * and that moves it from the unfinished list to the finished list. Cursor positions in every read
 * follow takeCommodityColumns, not the table definition.
 */
package com.jd.mrd.villagemgr.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jd.mrd.common.db.BaseDBOper;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;

import java.util.ArrayList;

public class PickupOP extends BaseDBOper{

	public static final String TAKE_COMMODITY_TABLE_NAME = "takecommodity";
	/**
	 * The integer id is the only key; waybillCode has no unique constraint, so the existence check
	 * and all three updates act on every row sharing a code.
	 */
	public static final String CREATE_TABLE_PICKUP = "create table if not exists " + TAKE_COMMODITY_TABLE_NAME + "(id INTEGER PRIMARY KEY, " +
			"orderId varchar(50)," +
			"waybillCode varchar(50)," +
			"customName varchar(50)," +
			"customTel varchar(20)," +
			"customAddress text," +
			"estimateFetchTime BIGINT," +
			"supportType int," +
			"remark text," +
			"productsName text," +
			"goodsAmount int," +
			"callPhoneNum int," +
			"attachDetail text," +
			"haveReceipt int," +
			"haveReceiptCopy int," +
			"isUnpack int," +
			"status int," +
			"havenExaminingReport int," +
			"haveFetchBill int," +
			"isNewBill int," +
			"havePack int," +
			"recordTime bigint," +
			"appertain varchar(50))";
	private SQLiteDatabase db;
	/**
	 * Used both as the projection of every query and as the keys for writes, so cursor column i is
	 * element i: 5 estimateFetchTime, 9 callPhoneNum, 18 productsName, 19 status, 20 recordTime.
	 * appertain is absent, so it is written by literal name and never read back; reordering this
	 * array shifts every index below.
	 */
	private static String[] takeCommodityColumns = { "orderId", "waybillCode", "customName", "customTel", "customAddress", "estimateFetchTime",
		"supportType", "remark", "goodsAmount", "callPhoneNum", "attachDetail", "haveReceipt",
		"haveReceiptCopy", "isUnpack", "havenExaminingReport", "haveFetchBill", "isNewBill", "havePack",
		"productsName", "status", "recordTime"};


	/**
	 * Stores the helper's database in db; each query, insert and update calls this first and
	 * closeDatabase in finally.
	 */
	public void getDataBaseConn() {
		db = JDSendApp.getInstance().getDbHelperUtil().openDatabase(JDSendApp.getInstance());
	}

	public void closeDatabase() {
		JDSendApp.getInstance().getDbHelperUtil().closeDatabase();
	}

    /**
     * True when at least one row has this waybillCode, whatever its owner or status; an exception
     * yields false.
     */
    public  boolean queryTakeCommodityExist(String waybillCode){
		getDataBaseConn();
		boolean isExist = false;
		try {
			Cursor cursor = db.query(TAKE_COMMODITY_TABLE_NAME, takeCommodityColumns,"waybillCode = ?",new String[]{waybillCode}, null, null, null);	
			if(cursor != null){
				int number = cursor.getCount();
				if(number > 0){
					isExist = true;
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return isExist;
		}finally{
			closeDatabase();
		}
		return isExist;
    }
	
	/**
	 * Adds a row with status 0, callPhoneNum 0 and recordTime set to now, which
	 * deleteTakeCommodityData later ages out. A null bean returns without opening the database; an
	 * existing waybillCode is not checked, so two calls store two rows.
	 */
	public void insertTakeCommodity(TakeCommodityBean commodityBean) {
		if (commodityBean != null) {
			getDataBaseConn();
			try {
				ContentValues cv = new ContentValues();
				cv.put(takeCommodityColumns[0], commodityBean.getOrderId());
				cv.put(takeCommodityColumns[1], commodityBean.getWaybillCode());
				cv.put(takeCommodityColumns[2], commodityBean.getCustomName());
				cv.put(takeCommodityColumns[3], commodityBean.getCustomTel());
				cv.put(takeCommodityColumns[4], commodityBean.getCustomAddress());
				cv.put(takeCommodityColumns[5], commodityBean.getEstimateFetchTime());
				cv.put(takeCommodityColumns[6], commodityBean.getSupportType());
				cv.put(takeCommodityColumns[7], commodityBean.getRemark());
				// The productsName column holds the goods detail list; both list queries read it
				// back from index 18 into setGoodsDetailList.
				cv.put(takeCommodityColumns[18], commodityBean.getGoodsDetailList());
				cv.put(takeCommodityColumns[8], commodityBean.getGoodsAmount());
				cv.put(takeCommodityColumns[9], 0);
				cv.put(takeCommodityColumns[10], commodityBean.getAttachDetail());
				cv.put(takeCommodityColumns[11], commodityBean.getHaveReceipt());
				cv.put(takeCommodityColumns[12], commodityBean.getHaveReceiptCopy());
				cv.put(takeCommodityColumns[13], commodityBean.getIsUnpack());
				cv.put(takeCommodityColumns[14], commodityBean.getHavenExaminingReport());
				cv.put(takeCommodityColumns[15], commodityBean.getHaveFetchBill());
				cv.put(takeCommodityColumns[16], commodityBean.getIsNewBill());
				cv.put(takeCommodityColumns[17], commodityBean.getHavePack());
				cv.put(takeCommodityColumns[19], 0);
				// appertain is the owner key both list queries filter on.
				cv.put("appertain", commodityBean.getAppertain());
				cv.put(takeCommodityColumns[20], System.currentTimeMillis());

				db.insert(TAKE_COMMODITY_TABLE_NAME, null, cv);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				closeDatabase();
			}
		}
	}
	
	/**
	 * Returns the owner's status-0 rows, largest estimateFetchTime first (200 before 100), or null
	 * when there are none or the query fails, so callers must treat null as empty.
	 */
	public ArrayList<TakeCommodityBean> queryTakeCommodityUnfinishList(String userErp) {
		getDataBaseConn();
		try {
			Cursor cursor = db.query(TAKE_COMMODITY_TABLE_NAME, takeCommodityColumns, "status = ? and appertain = ?", new String[]{String.valueOf(0), userErp}, null, null, "estimateFetchTime desc");
			if (cursor == null) {
				return null;
			}
			int number = cursor.getCount();
			if (number <= 0) {
				cursor.close();
				return null;
			}
			
			ArrayList<TakeCommodityBean> takeCommodityList = new ArrayList<TakeCommodityBean>();
			// Safe because the count was checked above; the do-while then reads each row once.
			cursor.moveToFirst();
			do {
				TakeCommodityBean commodityBean = new TakeCommodityBean();
				commodityBean.setOrderId(cursor.getString(0));
				commodityBean.setWaybillCode(cursor.getString(1));
				commodityBean.setCustomName(cursor.getString(2));
				commodityBean.setCustomTel(cursor.getString(3));
				commodityBean.setCustomAddress(cursor.getString(4));
				commodityBean.setEstimateFetchTime(cursor.getLong(5));
				commodityBean.setSupportType(cursor.getInt(6));
				commodityBean.setRemark(cursor.getString(7));
				commodityBean.setGoodsAmount(cursor.getInt(8));
				commodityBean.setCallPhoneNum(cursor.getInt(9));
				commodityBean.setAttachDetail(cursor.getString(10));
				commodityBean.setHaveReceipt(cursor.getInt(11));
				commodityBean.setHaveReceiptCopy(cursor.getInt(12));
				commodityBean.setIsUnpack(cursor.getInt(13));
				commodityBean.setHavenExaminingReport(cursor.getInt(14));
				commodityBean.setHaveFetchBill(cursor.getInt(15));
				commodityBean.setIsNewBill(cursor.getInt(16));
				commodityBean.setHavePack(cursor.getInt(17));
				// Status comes from index 19 and the goods list from 18, following the array
				// rather than the setter order.
				commodityBean.setStatus(cursor.getInt(19));
				commodityBean.setGoodsDetailList(cursor.getString(18));
				takeCommodityList.add(commodityBean);
			}while (cursor.moveToNext());
			return takeCommodityList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			closeDatabase();
		}
	}
	
	/**
	 * Same mapping as the unfinished query but selects status 1 or 2, the values the two update
	 * methods write.
	 */
	public ArrayList<TakeCommodityBean> queryTakeCommodityfinishList(String userErp) {
		getDataBaseConn();
		try {
			Cursor cursor = db.query(TAKE_COMMODITY_TABLE_NAME, takeCommodityColumns, "(status = ? or status = ?) and appertain = ?",
					new String[]{String.valueOf(2), String.valueOf(1), userErp}, null, null, "estimateFetchTime desc");
			if (cursor == null) {
				return null;
			}
			int number = cursor.getCount();
			if (number <= 0) {
				cursor.close();
				return null;
			}
			
			ArrayList<TakeCommodityBean> takeCommodityList = new ArrayList<TakeCommodityBean>();
			cursor.moveToFirst();
			do {
				TakeCommodityBean commodityBean = new TakeCommodityBean();
				commodityBean.setOrderId(cursor.getString(0));
				commodityBean.setWaybillCode(cursor.getString(1));
				commodityBean.setCustomName(cursor.getString(2));
				commodityBean.setCustomTel(cursor.getString(3));
				commodityBean.setCustomAddress(cursor.getString(4));
				commodityBean.setEstimateFetchTime(cursor.getLong(5));
				commodityBean.setSupportType(cursor.getInt(6));
				commodityBean.setRemark(cursor.getString(7));
				commodityBean.setGoodsAmount(cursor.getInt(8));
				commodityBean.setCallPhoneNum(cursor.getInt(9));
				commodityBean.setAttachDetail(cursor.getString(10));
				commodityBean.setHaveReceipt(cursor.getInt(11));
				commodityBean.setHaveReceiptCopy(cursor.getInt(12));
				commodityBean.setIsUnpack(cursor.getInt(13));
				commodityBean.setHavenExaminingReport(cursor.getInt(14));
				commodityBean.setHaveFetchBill(cursor.getInt(15));
				commodityBean.setIsNewBill(cursor.getInt(16));
				commodityBean.setHavePack(cursor.getInt(17));
				commodityBean.setStatus(cursor.getInt(19));
				commodityBean.setGoodsDetailList(cursor.getString(18));
				takeCommodityList.add(commodityBean);
			}while (cursor.moveToNext());
			return takeCommodityList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			closeDatabase();
		}
	}

	/**
	 * Sets status 1 on every row with this waybillCode and replaces estimateFetchTime, which also
	 * moves the row in the descending order; an unknown code updates nothing without error.
	 */
	public void updateTakeCommodityComplete(String waybillCode,long estimateFetchTime) {
		getDataBaseConn();
		try {
			ContentValues cv = new ContentValues();
			cv.put(takeCommodityColumns[19], 1);
			cv.put(takeCommodityColumns[5], estimateFetchTime);
			db.update(TAKE_COMMODITY_TABLE_NAME, cv, "waybillCode = ?", new String[] {waybillCode});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
	}

	/**
	 * Same as the complete update but writes status 2; both 1 and 2 appear in the finished list.
	 */
	public void updateTakeCommodityInterruption(String waybillCode,long estimateFetchTime) {
		getDataBaseConn();
		try {
			ContentValues cv = new ContentValues();
			cv.put(takeCommodityColumns[19], 2);
			cv.put(takeCommodityColumns[5], estimateFetchTime);
			db.update(TAKE_COMMODITY_TABLE_NAME, cv, "waybillCode = ?", new String[] {waybillCode});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
	}
	
	/**
	 * Replaces the stored count with the given value rather than adding to it.
	 */
	public void updateTakeCommodityCallPhoneNum(String waybillCode,int callPhoneNum) {
		getDataBaseConn();
		try {
			ContentValues cv = new ContentValues();
			cv.put(takeCommodityColumns[9], callPhoneNum);
			db.update(TAKE_COMMODITY_TABLE_NAME, cv, "waybillCode = ?", new String[] {waybillCode});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
	}

	public void deleteTakeCommodityData() {
		try {
			// 1000*60*60*24*7 = 604,800,000, which still fits in int before widening to long.
			long sevenDay = 1000*60*60*24*7;
			long currentTime = System.currentTimeMillis();
			long deleteTime = currentTime - sevenDay;
			// Deletes rows whose recordTime is strictly below now minus seven days; with now =
			// 1,000,000,000 the cutoff is 395,200,000.
			db.delete(TAKE_COMMODITY_TABLE_NAME, takeCommodityColumns[20] + " < ?", new String[] {String.valueOf(deleteTime)});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDatabase();
		}
	}

	@Override
	public void createTable(SQLiteDatabase database) {
		try {
			// "if not exists" makes repeated calls harmless; an SQLException is only printed.
			database.execSQL(CREATE_TABLE_PICKUP);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	}
	
}
