/*
 * Keeps the local list of delivery tasks in the DELIVERY table, keyed by waybill code and split by
 * DeliverState: 2 for tasks not yet handed over, 3 for unfinished and 4 for completed. Tasks enter
 * through the three insert methods and move from 2 to 3 and to 4 through the two state updates.
 * They are read back per user and state through getAllTask, and leave through single deletes or
 * the 15-day purge. Each method that uses the db field opens the database into it through the
 * app's helper and closes it before returning, so one instance must not run two of these calls at
 * once.
 */
package com.jd.mrd.villagemgr.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jd.mrd.common.db.BaseDBOper;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.ArrayList;

public class DeliveryOP extends BaseDBOper {

    /**
     * Table name used by every query here; it must match the name in both create statements.
     */
    private final String TABNAME = "DELIVERY";
    /**
     * Set by getDataBaseConn at the start of each operation and used until closeDatabase. It is
     * not cleared after closing, so it only holds a usable handle between those two calls.
     */
    private SQLiteDatabase db;

    // 配送任务表
    public static final String CREATE_TABLE_DELIVERY = "create table if not exists DELIVERY("
            + "handoverTimeStr varchar(100) , " + "handoverTimeLong long not null, "
            + "waybillCode varchar(100) PRIMARY KEY, " + "receiver varchar(30) , "
            + "receiverTel varchar(20) , " + "recevierAddress text , " + "receiveMoney float , "
            + "overTimeStr varchar(100), " + "overTimeLong long, " + "userCode text,"
            + "callNum integer, " + "overState integer, " + "DeliverState integer not null " + ")";

    public DeliveryOP() {
        super();
    }

    /**
     * Opens through the application's shared helper rather than DBConnection. Every caller here
     * pairs it with closeDatabase on the way out.
     */
    public void getDataBaseConn() {
        this.db = JDSendApp.getInstance().getDbHelperUtil().openDatabase(JDSendApp.getInstance());
    }

    public void closeDatabase() {
        JDSendApp.getInstance().getDbHelperUtil().closeDatabase();
    }

    /**
     * 保存未交接任务，只保存交接时间在 15 天内的任务
     * 
     * @param deliverInfoBeans 任务列表
     * @param userCode 用户编码
     * @param curTime 当前时间
     * @return OP state (true/false)
     */
    public boolean insertUnHandTask(ArrayList<DeliverInfoBean> deliverInfoBeans, String userCode,
            Long curTime) {
        getDataBaseConn();
        boolean flag = false;
        try {
            // The transaction begins inside the try. Any later failure, such as a null curTime
            // unboxed below, ends in a rollback and a false result. An empty list commits nothing
            // and returns true.
            db.beginTransaction();
            // 过期时间 15 天 24*60*60*1000*15
            Long delTime = (long) (24 * 60 * 60 * 1000 * 15);
            // 24*60*60*1000*15 is 1,296,000,000, which still fits in an int before the cast. With
            // curTime 2,000,000,000 the cutoff is 704,000,000, so a task handed over at
            // 703,999,999 is skipped.
            Long time = curTime - delTime;
            for (int i = 0; i < deliverInfoBeans.size(); i++) {
                DeliverInfoBean bean = deliverInfoBeans.get(i);
                if (bean.getHandoverTimeLong() >= time) {
                    ContentValues contentValue = new ContentValues();
                    contentValue.put("handoverTimeStr", bean.getHandoverTimeStr());
                    contentValue.put("handoverTimeLong", bean.getHandoverTimeLong());
                    contentValue.put("waybillCode", bean.getWaybillCode());
                    contentValue.put("receiver", bean.getReceiver());
                    contentValue.put("receiverTel", bean.getReceiverTel());
                    contentValue.put("recevierAddress", bean.getRecevierAddress());
                    contentValue.put("receiveMoney", bean.getReceiveMoney());
                    contentValue.put("callNum", bean.getCallNum());
                    contentValue.put("userCode", userCode);
                    contentValue.put("DeliverState", 2);
                    // replace deletes any row with this waybillCode and writes the new one. A
                    // re-sent task therefore returns to state 2 and loses the overTime and
                    // overState values it had, since those columns are not put here.
                    db.replace(TABNAME, null, contentValue);
                }
            }
            db.setTransactionSuccessful();
            flag = true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return flag;
    }

    /**
     * 保存未完成任务
     * 
     * @param deliverInfoBeans 任务列表
     * @param userCode 用户编码
     * @return OP state (true/false)
     */
    public boolean insertUnFinishTask(ArrayList<DeliverInfoBean> deliverInfoBeans, String userCode) {
        getDataBaseConn();
        boolean flag = false;
        // beginTransaction runs outside the try, so a failure in it reaches the caller before the
        // finally block is entered.
        db.beginTransaction();
        try {
            for (int i = 0; i < deliverInfoBeans.size(); i++) {
                DeliverInfoBean bean = deliverInfoBeans.get(i);
                ContentValues contentValue = new ContentValues();
                contentValue.put("handoverTimeStr", bean.getHandoverTimeStr());
                contentValue.put("handoverTimeLong", bean.getHandoverTimeLong());
                contentValue.put("waybillCode", bean.getWaybillCode());
                contentValue.put("receiver", bean.getReceiver());
                contentValue.put("receiverTel", bean.getReceiverTel());
                contentValue.put("recevierAddress", bean.getRecevierAddress());
                contentValue.put("receiveMoney", bean.getReceiveMoney());
                contentValue.put("userCode", userCode);
                contentValue.put("callNum", bean.getCallNum());
                contentValue.put("DeliverState", 3);
                // Android's insert reports a primary-key conflict by returning -1 rather than
                // throwing. The loop therefore carries on, the existing row stays as it was, and
                // the method still returns true.
                db.insert(TABNAME, null, contentValue);
            }
            db.setTransactionSuccessful();
            flag = true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return flag;
    }

    /**
     * 保存已完成任务
     * 
     * @param deliverInfoBeans 任务列表
     * @param userCode 用户编码
     * @return OP state (true/false)
     */
    public boolean insertCompleteTask(ArrayList<DeliverInfoBean> deliverInfoBeans, String userCode) {
        getDataBaseConn();
        boolean flag = false;
        db.beginTransaction();
        try {
            for (int i = 0; i < deliverInfoBeans.size(); i++) {
                DeliverInfoBean bean = deliverInfoBeans.get(i);
                ContentValues contentValue = new ContentValues();
                contentValue.put("handoverTimeStr", bean.getHandoverTimeStr());
                contentValue.put("handoverTimeLong", bean.getHandoverTimeLong());
                contentValue.put("overTimeLong", bean.getOverTimeLong());
                contentValue.put("overTimeStr", bean.getOverTimeStr());
                contentValue.put("waybillCode", bean.getWaybillCode());
                contentValue.put("receiver", bean.getReceiver());
                contentValue.put("receiverTel", bean.getReceiverTel());
                contentValue.put("recevierAddress", bean.getRecevierAddress());
                contentValue.put("receiveMoney", bean.getReceiveMoney());
                contentValue.put("userCode", userCode);
                contentValue.put("callNum", bean.getCallNum());
                // Completed rows also carry overTimeLong, which getAllCompleteTask sorts on and
                // delOverDay uses to age them out.
                contentValue.put("DeliverState", 4);
                db.insert(TABNAME, null, contentValue);
            }
            db.setTransactionSuccessful();
            flag = true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeDatabase();
        }
        return flag;
    }

    /**
     * 将未交接任务改为未完成
     * 
     * @return OP state (true/false)
     */
    public boolean UnHand2UnFinishTask() {
        getDataBaseConn();
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("DeliverState", 3);
            // Moves every state-2 row to state 3, whatever its userCode. flag becomes true even
            // when no row matched.
            db.update(TABNAME, cv, "DeliverState = ?",
                    new String[] {"2"});
            flag = true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return flag;
    }

    /**
     * 将任务状态改为已完成
     * 
     * @param deliverInfoBean 任务
     * @return OP state (true/false)
     */
    public boolean UnFinish2Complete(DeliverInfoBean deliverInfoBean) {
        boolean flag = false;
        if (deliverInfoBean != null) {
            getDataBaseConn();
            try {
                // The completion time is taken from the clock here, not from the bean. It is
                // stored both as text and as milliseconds, and the milliseconds drive sorting and
                // the 15-day purge.
                Long timeLong = System.currentTimeMillis();

                String timeString = CommonUtil.dateToString(timeLong,
                        "yyyy-MM-dd HH:mm");

                ContentValues cv = new ContentValues();
                cv.put("DeliverState", 4);
                cv.put("overState", deliverInfoBean.overState);
                cv.put("overTimeStr", timeString);
                cv.put("overTimeLong", timeLong);

                // Matches on waybillCode alone, so the row becomes state 4 whatever its current
                // state. The update count is ignored and true is returned even when nothing
                // matched; finally still closes the database.
                db.update(TABNAME, cv, "waybillCode = ?",
                        new String[] {deliverInfoBean.getWaybillCode()});
                return true;
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return flag;
    }

    /**
     * 获取所有的未交接任务
     * 
     * @param userCode 用户编码
     * @return ArrayList<DeliverInfoBean>
     */
    public ArrayList<DeliverInfoBean> getAllUnHandTask(String userCode) {

        // Tasks not yet handed over are listed newest handover first.
        ArrayList<DeliverInfoBean> deliverInfoBeans = getAllTask(
                2, "handoverTimeLong", userCode);

        return deliverInfoBeans;
    }

    /**
     * 获取所有的未完成任务
     * 
     * @param userCode 用户编码
     * @return ArrayList<DeliverInfoBean>
     */
    public ArrayList<DeliverInfoBean> getAllUnFinishTask(String userCode) {

        ArrayList<DeliverInfoBean> deliverInfoBeans = getAllTask(
                3, "handoverTimeLong", userCode);

        return deliverInfoBeans;
    }

    /**
     * 获取所有的已完成任务
     * 
     * @param userCode 用户编码
     * @return ArrayList<DeliverInfoBean>
     */
    public ArrayList<DeliverInfoBean> getAllCompleteTask(String userCode) {

        // Completed tasks are ordered by completion time instead, newest first.
        ArrayList<DeliverInfoBean> deliverInfoBeans = getAllTask(
                4, "overTimeLong", userCode);

        return deliverInfoBeans;
    }

    /*
     * getAllTask @param DeliverState : 获取任务的状态; @param sort: 排序字段（降序）
     * @return ArrayList<DeliverInfoBean>
     */
    private ArrayList<DeliverInfoBean> getAllTask(int DeliverState, String sort, String userCode) {
        ArrayList<DeliverInfoBean> deliverInfoBeans = new ArrayList<DeliverInfoBean>();
        getDataBaseConn();
        Cursor cursor = null;
        try {
            // sort is pasted into the ORDER BY text, so only the fixed column names from the three
            // callers belong there. A query exception leaves cursor null, and the method then
            // returns the empty list.
            cursor = db.query(TABNAME, null, "DeliverState = ? and userCode = ?",
                    new String[] {String.valueOf(DeliverState), userCode}, null, null, sort + " DESC");
        } catch (Exception e) {
            // 查询失败时返回空列表
        }
        // Both the failed and the empty case close the database and return the empty list, so
        // callers never receive null.
        if (cursor == null || cursor.getCount() == 0) {
            closeCursor(cursor);
            closeDatabase();
            return deliverInfoBeans;
        }

        // The cursor has at least one row here, so moveToFirst followed by do-while reads each row
        // once.
        cursor.moveToFirst();
        do {
            DeliverInfoBean bean = new DeliverInfoBean();
            bean.setHandoverTimeStr(
                    cursor.getString(cursor.getColumnIndex("handoverTimeStr")));
            bean.setWaybillCode(cursor.getString(cursor.getColumnIndex("waybillCode")));
            bean.setReceiver(cursor.getString(cursor.getColumnIndex("receiver")));
            bean.setReceiverTel(cursor.getString(cursor.getColumnIndex("receiverTel")));
            bean.setRecevierAddress(
                    cursor.getString(cursor.getColumnIndex("recevierAddress")));
            bean.setReceiveMoney(cursor.getFloat(cursor.getColumnIndex("receiveMoney")));
            bean.setCallNum(cursor.getInt(cursor.getColumnIndex("callNum")));
            // handoverTimeLong and overTimeLong are not copied into the bean, so beans built here
            // carry only the text times.
            bean.setOverTimeStr(cursor.getString(cursor.getColumnIndex("overTimeStr")));
            bean.DeliverState = cursor.getInt(cursor.getColumnIndex("DeliverState"));
            bean.overState = cursor.getInt(cursor.getColumnIndex("overState"));
            deliverInfoBeans.add(bean);
        } while (cursor.moveToNext());
        closeCursor(cursor);
        closeDatabase();

        return deliverInfoBeans;
    }

    /*
     * 更新拨打电话次数
     * 
     * @param DeliverInfoBean : one line
     * 
     * @return OP state (true/false)
     */
    public boolean callPhoneSum(DeliverInfoBean deliverInfoBean) {
        boolean flag = false;
        if (deliverInfoBean != null) {
            getDataBaseConn();
            try {
                ContentValues cv = new ContentValues();
                // Writes the count exactly as the bean holds it, so increasing it is up to the
                // caller. The row is matched by waybillCode alone.
                cv.put("callNum", deliverInfoBean.getCallNum());
                db.update(TABNAME, cv, "waybillCode = ?",
                        new String[] {deliverInfoBean.getWaybillCode()});
                return true;
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return flag;
    }

    /*
     * delete one DeliverInfo
     * 
     * @param DeliverInfoBean : one line
     * 
     * @return OP state (true/false)
     */

    public boolean delDeliverInfo(DeliverInfoBean deliverInfoBean) {
        // 删除旧数据
        boolean flag = false;
        if (deliverInfoBean != null) {
            getDataBaseConn();
            try {
                int num = db.delete(TABNAME, "waybillCode = ?",
                        new String[] {deliverInfoBean.getWaybillCode()});
                // True only when at least one row was removed. A missing waybill gives false, and
                // so does an exception.
                if (num > 0)
                    flag = true;
                else flag = false;

            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return flag;
    }

    /**
     * 删除 超过 15天记录
     * 
     * @return 是否删除了记录
     */
    public boolean delOverDay() {
        getDataBaseConn();
        boolean flag = false;
        // The cutoff counts back from the stored login time and falls back to now when none is
        // stored, so rows are aged against the moment of login.
        Long curTime = SharePreUtil.getLongToSharePreference("Login_time",
                System.currentTimeMillis());
        // 过期时间 15 天
        Long delTime = (long) (24 * 60 * 60 * 1000 * 15);
        Long time = curTime - delTime;
        try {
            // Tasks in state 2 or 3 age by handover time and completed tasks by completion time.
            // SQLite column names ignore case, so handoverTimelong matches handoverTimeLong. With
            // a login at 2,000,000,000, a task completed at 700,000,000 is deleted and one
            // completed at 800,000,000 is kept.
            int num = db.delete(
                    TABNAME,
                    "(DeliverState in (2,3) and handoverTimelong < ? ) "
                            + " or (DeliverState = 4 and overTimeLong < ?)",
                    new String[] {"" + time, "" + time});
            if (num > 0)
                flag = true;
            else flag = false;

        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return flag;
    }

    /**
     * Works on the handle passed in rather than the db field, so it needs no open and close
     * pairing. An SQLException is printed and goes no further.
     */
    @Override
    public void createTable(SQLiteDatabase mDB) {
        try {
            mDB.execSQL(DeliveryOP.CREATE_TABLE_DELIVERY);
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty, so a version change on this path leaves the DELIVERY table and its rows as they are.
     */
    @Override
    public void upgrade(SQLiteDatabase mDB, int oldVersion, int newVersion) {

    }
}
