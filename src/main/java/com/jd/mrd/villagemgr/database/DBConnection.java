/*
 * Opens the app's SQLite file village.db through SQLiteOpenHelper and defines four tables:
 * picked-up goods, delivery tasks, personal messages and company notices. Android calls onCreate
 * the first time the file is opened and onUpgrade when the stored version is below
 * DATABASEV_ERSION. The upgrade drops all four tables and rebuilds them through onCreate, so no
 * rows carry over from one version to the next.
 */
package com.jd.mrd.villagemgr.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jd.mrd.common.util.JDLog;

public class DBConnection extends SQLiteOpenHelper {
    /**
     * Log tag used only for the onCreate failure message.
     */
    private final String TAG = "DatabaseConnection";
    /**
     * onUpgrade drops the table under this constant, but CREATE_TABLE_PICKUP spells the same name
     * out literally, so a rename must change both.
     */
    public static final String TAKE_COMMODITY_TABLE_NAME = "takecommodity";
    public static final String DATABASE_NAME = "village.db";
    /**
     * Changing this value makes onUpgrade drop every table, so every stored task and
     * message is lost on the next open.
     */
    private static final int DATABASEV_ERSION = 6;

    //揽货时超时取件
    public static final String CREATE_TABLE_PICKUP = "create table if not exists takecommodity(id INTEGER PRIMARY KEY, "
            + "orderId varchar(50)," + "waybillCode varchar(50)," + "customName varchar(50),"
            + "customTel varchar(20)," + "customAddress text," + "estimateFetchTime BIGINT,"
            + "supportType int,"//上门类型：1上门取货，2退换货并带揽件，3退换货不带揽件，4纯揽件，5超区，6到舍，7到家
            + "remark text,"//备注
            + "productsName text,"//商品名称
            + "goodsAmount int,"//商品金号
            + "callPhoneNum int,"
            + "attachDetail text,"//留言
            + "haveReceipt int,"//是否带回单：0-不带小票，1-带原小票
            + "haveReceiptCopy int,"//是否带回单复印件：0-不带小票复印件，1-带小票复印件
            + "isUnpack int,"// 是否是完整的外包装或不完整的外包装
            + "status int,"//上门揽货中状态,1为待处理，2为已阻止，3为已拒绝，4为已上门
            + "havenExaminingReport int,"//是否有验货报告单
            + "haveFetchBill int,"//是否有揽收单
            + "isNewBill int,"//是否有新揽收单
            + "havePack int,"//是否带包装
            + "recordTime bigint,"//插入数据库的第一次时间
            + "appertain varchar(50)"//归属
            + ")";

    // 配送任务表
    public static final String CREATE_TABLE_DELIVERY = "create table if not exists DELIVERY("
            + "handoverTimeStr varchar(100) , " + "handoverTimeLong long not null, "
            + "waybillCode varchar(100) PRIMARY KEY, " + "receiver varchar(30) , "
            + "receiverTel varchar(20) , " + "recevierAddress text , " + "receiveMoney float , "
            + "overTimeStr varchar(100), " + "overTimeLong long, " + "userCode text,"
            + "callNum integer, " + "overState integer, " + "DeliverState integer not null " + ")";

    // 个人消息数据库
    public static final String CREATE_TABLE_PERSONAL_MESSAGE = "CREATE TABLE IF NOT EXISTS PERSONAL_MESSAGE "
            + "( "
            + "id integer primary key, "
            + "txtContent text , "
            + "isTop integer ,"
            + "publishTime timestamp, "
            + "imageUrl text , "
            + "noticeTitle text , "
            + "noticeType integer,"
            + "userCode text,"
            + "readType integer" + ")";

    // 公告信息数据库
    public static final String CREATE_TABLE_COMPANY_NOTICE = "CREATE TABLE IF NOT EXISTS COMPANY_NOTICE "
            + "( "
            + "id integer primary key, "
            + "txtContent text , "
            + "isTop integer ,"
            + "publishTime timestamp, "
            + "imageUrl text , "
            + "noticeTitle text , "
            + "noticeType integer,"
            + "userCode text,"
            + "readType integer" + ")";

    /**
     * Context passed in by the caller.
     */
    private Context context = null;

    public DBConnection(Context context) {
        // A null cursor factory means the default cursor is used. The version constant decides
        // whether opening the file triggers onUpgrade.
        super(context, DATABASE_NAME, null, DATABASEV_ERSION);
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.
     * sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses if not exists, so running onCreate again after onUpgrade's drops
        // only adds the missing tables. An SQLException skips the remaining statements and is only
        // logged, so onCreate still returns normally and the helper records the new version.
        try {
            // DELIVERY has the same schema as DeliveryOP.CREATE_TABLE_DELIVERY, and both use if
            // not exists. Whichever runs first on a fresh file defines the columns, so the two
            // strings must change together.
            db.execSQL(CREATE_TABLE_DELIVERY);
            db.execSQL(CREATE_TABLE_PICKUP);
            db.execSQL(CREATE_TABLE_PERSONAL_MESSAGE);
            db.execSQL(CREATE_TABLE_COMPANY_NOTICE);
        } catch (SQLException e) {
            JDLog.e(TAG, "DatabaseConnection-->onCreate() error = " + e.getMessage());
            e.printStackTrace();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion, so every upgrade from any version empties
        // all four tables.
        db.execSQL("DROP TABLE IF EXISTS DELIVERY");
        db.execSQL("DROP TABLE IF EXISTS " + TAKE_COMMODITY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS PERSONAL_MESSAGE");
        db.execSQL("DROP TABLE IF EXISTS COMPANY_NOTICE");
        // Rebuilding through onCreate gives an upgraded database exactly the schema of a fresh
        // install.
        onCreate(db);
    }

}
