/*
 * Records analytics events for two business types, 0 and 1, by queueing each accepted record in a
 * per-type in-memory cache that a RecordDemons thread drains into the database. Per-type report
 * strategies are parsed from strings persisted in SharedPreferences and kept in memory. Per-type
 * row counts are kept in mRecordNumList under per-type locks. After each insert the drain thread
 * calls judgeLimitAndSendMessage, which can post a delayed handler message; handling it binds
 * JDMAService if needed and asks it, over IJDMAService, to run its thread for that type. destroy
 * stops the drain thread, unbinds and stops the service, and posts a delayed message that tears
 * down the shared DBCore.
 */
package com.weltetia.jdmanew.record;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.weltetia.jdmanew.IJDMAService;
import com.weltetia.jdmanew.broadcast.ReportFinishBroadCastReceiver;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.NetUtils;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.model.RecordModel;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.weltetia.jdmanew.service.JDMAService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class JDMaDbImpl implements JDMaCore {

	private final String LOG_TAG = JDMaDbImpl.class.getName();
	/**
	 * Handler code that destroys the DBCore instance, distinct from the business-type codes 0 and
	 * 1 that the same handler receives.
	 */
	public final static int MSG_GONE = 1001;

	/**
	 * 全局实例
	 */
	private static JDMaDbImpl mInstance = null;
	/**
	 * 全局Context
	 */
	private Context mContext;
	/**
	 * 数据库业务逻辑
	 */
	private DBCore mDBManager;

	/**
	 * 数据插入线程
	 */
	private RecordDemons mRecordDemons;

	private Thread mRecordThread;

	/**
	 * 保存策略的place
	 */
	private SparseArray<ReportStrategyModel> mStrategyList;
	/**
	 * Raw strategy strings per business type, mirroring the sdkstrategy preferences so they can be
	 * compared and passed to the service without re-reading storage.
	 */
	private SparseArray<String> mArrayPreStrategy;

	private SharedPreferences sharedPreferences;

	/**
	 * 保存各个类型当前数据库中数据个数
	 */
	private long mRecordNumList[] = new long[] {0,0};
	/**
	 * One monitor per business type, guarding the matching slot of mRecordNumList and indexed with
	 * businesstype % 2.
	 */
	private final Object[] mRecordNumlocks;

	/**
	 * 注册广播标识符
	 */
	private boolean isRegisterBroadCast = false;

	ReportFinishBroadCastReceiver reportFinishBroadCastReceiver;
	/**
	 * 保存广播发送时间
	 */
	public long mLastSendBroadCastTimeList[] = new long[] {0,0};

	private IJDMAService ijdmaService = null;
	private JDMAServiceConnection conn = null;
	private MaInitCommonInfo cMaInitCommonInfo;


	public static String mProjID;
	private boolean mCurrDebugMode = true;

	/**
	 * The message's what is either MSG_GONE or a business type (0 or 1), and a business type is
	 * used directly as the index into mLastSendBroadCastTimeList. The no-argument Handler runs on
	 * the Looper of the thread that built this object.
	 */
	private Handler mDelayGoneHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "DBCore.destoryInstance");
				// 销毁数据库连接
				DBCore.destoryInstance();
				break;
			case 0:
			case 1:
				// 服务未运行时先绑定服务
				if (!isServiceRunning(mContext, "com.weltetia.jdmanew.service.JDMAService")) {
					MaCommonUtil.MaCommonUtilLog(LOG_TAG, "service not start");
					if (!bindService()) {
						return;
					}
				}
				
				// When binding was only just requested, onServiceConnected may not have run yet
				// and ijdmaService can still be null; any exception here is caught and printed.
				try {
					MaCommonUtil.MaCommonUtilLog(LOG_TAG, "invoke Thread[bussinesstype:"+msg.what+"]");
					ijdmaService.invokeThread(msg.what);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Recording the send time lets judgeLimitAndSendMessage space later triggers for
				// this type at least 10 seconds apart.
				synchronized (mLastSendBroadCastTimeList) {
					mLastSendBroadCastTimeList[msg.what] = System
							.currentTimeMillis();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 两种类型的缓存数据
	 */
	public SparseArray<Vector<RecordModel>> recordCacheVec;
	// 操作缓存的最大值
	private int CACHE_LIST_SIZE = 256;

	private class JDMAServiceConnection implements ServiceConnection {

		/**
		 * Stores the remote proxy and pushes the current debug flag, so a mode set before the
		 * connection completes still reaches the service.
		 */
		public void onServiceConnected(ComponentName name, IBinder service) {
			ijdmaService = com.weltetia.jdmanew.IJDMAService.Stub
					.asInterface(service);
			try {
				ijdmaService.setCurrDebugMode(mCurrDebugMode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}
	}

	private synchronized void setServiceConnectionInstance() {
		if (conn == null) {
			conn = new JDMAServiceConnection();
		}
	}

	private synchronized void registerBroadCast() {
		if (!isRegisterBroadCast) {
			reportFinishBroadCastReceiver = new ReportFinishBroadCastReceiver(
					this, mContext);
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.triggerapp");
			mContext.registerReceiver(reportFinishBroadCastReceiver,
					filter);
			isRegisterBroadCast = true;
		}
	}

	private synchronized void unRegisterBroadCast() {
		if (isRegisterBroadCast) {
			mContext.unregisterReceiver(
					reportFinishBroadCastReceiver);
			isRegisterBroadCast = false;
		}
	}

	/**
	 * Returns false only when no init info exists. Otherwise it requests a bind with
	 * BIND_AUTO_CREATE, passing the common info and the stored strategy strings in index order.
	 * True means the bind was requested, not that the connection is ready.
	 */
	private synchronized boolean bindService() {
		if (cMaInitCommonInfo == null) {
			return false;
		} else {
			Vector<String> vePreStrategy = new Vector<String>();
			for(int i=0; i<mArrayPreStrategy.size(); i++){
				vePreStrategy.insertElementAt(mArrayPreStrategy.get(i), i);
			}
			// 开启服务
			Intent intent = new Intent(this.mContext, JDMAService.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("commoninfo", cMaInitCommonInfo);
			mBundle.putSerializable("prestrategy", vePreStrategy);
			intent.putExtras(mBundle);

			setServiceConnectionInstance();
			mContext.bindService(intent, conn,
					Context.BIND_AUTO_CREATE);
			return true;
		}
	}

	/**
	 * Lazily creates one shared instance. Later calls ignore their arguments and return the
	 * existing instance until destroy clears it.
	 */
	public synchronized static JDMaDbImpl getInstance(Context context,
			MaInitCommonInfo mCommonInfo) {
		if (mInstance == null) {
			mInstance = new JDMaDbImpl(context, mCommonInfo);
		}
		return mInstance;
	}

	/**
	 * Without init info, only the context, database and locks are set up. Caches, strategies and
	 * preferences stay null, and no receiver or service is started.
	 */
	public JDMaDbImpl(Context context, MaInitCommonInfo mCommonInfo) {

		SparseArray<String> testSparseArray = new SparseArray<String>();
		for(int i=1; i>=0; i--){
			testSparseArray.put(i, "i:"+ (i+1) +" loc:"+ i);
		}
		for(int i=1; i>=0; i--){
			testSparseArray.put(i, "i:"+ i +" loc:"+ i);
		}
		for(int i=0; i<testSparseArray.size(); i++){
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "testSparseArray i:"+ i + " value:"+ testSparseArray.get(i));
		}
		
		
		// Holding the application context keeps this long-lived singleton from retaining an
		// Activity.
		mContext = context.getApplicationContext();
		mDBManager = DBCore.getInstance(context);

		mRecordNumlocks = new Object[2];
		for (int i = 0; i < 2; i++) {
			mRecordNumlocks[i] = new Object();
		}

		if (null == mCommonInfo) {
			return;
		}

		cMaInitCommonInfo = mCommonInfo;

		recordCacheVec = new SparseArray<Vector<RecordModel>>();
		mStrategyList = new SparseArray<ReportStrategyModel>();
		mArrayPreStrategy = new SparseArray<String>();
		sharedPreferences = mContext.getSharedPreferences("maSdksetting",
					Context.MODE_PRIVATE);
		
		// For each type, this restores the persisted strategy string (empty if never saved),
		// builds the cache and strategy, and loads the row count. It also sets the send time to
		// now, so a trigger within 10 seconds of startup is delayed.
		for (int i = 0; i < 2; i++) {
			
			String preStrategy = sharedPreferences.getString("sdkstrategy" + i, "");
			mArrayPreStrategy.put(i, preStrategy);
					
			ReportStrategyModel initStrategyModel = new ReportStrategyModel(preStrategy);
			Vector<RecordModel> cache = new Vector<RecordModel>();
			recordCacheVec.put(i, cache);
			mStrategyList.put(i, initStrategyModel);
			updateRecordNumFromDB(i);
			mLastSendBroadCastTimeList[i] = System.currentTimeMillis();
		}

		registerBroadCast();
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "RegisterReceiver android.intent.action.triggerapp");
		// 开启服务
		bindService();
	}

	/**
	 * Starts the drain thread once; reqRecord also starts it on demand.
	 */
	@Override
	public void init(Context context) {
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "init,pid="+android.os.Process.myPid());
		if (mRecordDemons == null) {
			    mRecordDemons = new RecordDemons(mDBManager, this, mContext);
				mRecordThread = new Thread(mRecordDemons);
				mRecordThread.start();
		}
	}

	@Override
	public ReportStrategyModel updateReportStrategy(String str, int businesstype) {
		ReportStrategyModel strategy = mStrategyList.get(businesstype);
		if (strategy == null) {

			String preStrategy = getPreStrategy(businesstype);
			strategy = new ReportStrategyModel(preStrategy);
			mStrategyList.put(businesstype, strategy);
			if (!preStrategy.equals(str)) {
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "!preStrategy.equals(str)   check");
				setPreStrategy(businesstype, str);
			}

		} else {
			ReportStrategyModel tempstrategy = mStrategyList.get(businesstype);
			if (tempstrategy.reportStrategyStr.equals(str)) {
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "strategy.reportStrategyStr.equals(str)  equalse not need update");
			} else {
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "  update   strategy");
				tempstrategy.parse(str);
				setPreStrategy(businesstype, str);
			}
		}
		return strategy;
	}

	@Override
	public ReportStrategyModel getStrategyByType(int businesstype) {
		// Only types 0 and 1 exist; any other value yields null.
		if (businesstype >= 0 && businesstype < 2) {
			return mStrategyList.get(businesstype);
		}
		return null;
	}

	@Override
	public Vector<RecordModel> getVecByType(int businesstype) {
		if (businesstype >= 0 && businesstype < 2) {
			return recordCacheVec.get(businesstype);
		}
		return null;
	}

	/**
	 * Producer side of the drain: builds the record on the caller's thread, queues it and wakes
	 * the drain thread.
	 */
	@Override
	public void reqRecord(MaReportCommonInfo reportCommonInfo,
			HashMap<String, String> bodyParams, int businesstype) {

		if (!(businesstype >= 0 && businesstype < 2)) {
			return;
		}
		
		// Type 1 requires report info, while type 0 may proceed with null.
		if(businesstype == 1 && reportCommonInfo == null)
			return;
		
		ReportStrategyModel strategy = mStrategyList.get(businesstype);

		// When the strategy's isNeedUpdate returns false, the event is dropped without logging.
		if (strategy.isNeedUpdate()) {
			RecordModel record;
			if (mRecordDemons == null) {
				mRecordDemons = new RecordDemons(mDBManager, this, mContext);
				mRecordThread = new Thread(mRecordDemons);
				mRecordThread.start();
			}
			registerBroadCast();
			record = new RecordModel();

			record.setRecordJsonData(mContext, reportCommonInfo, bodyParams, this);

			// Records whose JSON comes out null or empty are discarded before queueing.
			if (record.getRecordJsonData() == null
					|| "".equals(record.getRecordJsonData())) {
				// 数据库接口json对象无数据
				return;
			} else {
				Vector<RecordModel> vec = getVecByType(businesstype);
				synchronized (vec) {
					// New records go to the front and RecordDemons takes from the back, giving
					// first-in first-out order. Once 256 records are waiting, further ones are
					// dropped, but the drain thread is still woken.
					if (vec.size() < CACHE_LIST_SIZE) {
						vec.add(0, record);
					}
					// notify must hold the RecordDemons monitor, the one its run loop waits on.
					synchronized (mRecordDemons) {
						mRecordDemons.notify();
					}
				}
			}
		}
	}

	@Override
	public void destroy() {
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "destroy");
		unRegisterBroadCast();
		
		// Pending per-type triggers are cancelled so none fires after the service is stopped.
		mDelayGoneHandler.removeMessages(1, null);
		mDelayGoneHandler.removeMessages(0, null);
		
		if (mRecordDemons != null) {
			mRecordDemons.stopThread();
			synchronized (mRecordDemons) {
				try {
					mRecordDemons.notify();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (recordCacheVec != null) {
			recordCacheVec.clear();
		}
		if (mStrategyList != null) {
			mStrategyList.clear();
		}
		// Locks on the class to match the static synchronized getInstance, and clears the
		// singleton only if it is this instance.
		synchronized (JDMaDbImpl.class) {
			if (mInstance == this) {
				mInstance = null;
			}
		}

		mRecordDemons = null;

		if (conn != null) {
			try {
				mContext.unbindService(conn);
				conn = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "conn is null");
		}
		try {
			Intent intent = new Intent(mContext, JDMAService.class);
			mContext.stopService(intent);
			ijdmaService = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Database teardown is posted 5 seconds later as MSG_GONE; the handler still runs it after
		// this instance is released.
		mDelayGoneHandler.sendEmptyMessageDelayed(MSG_GONE, 5 * 1000);
	}

	/**
	 * Type 0 stores the encrypted id under accountId and type 1 under uid; every type gets
	 * net_type. params must be non-null.
	 */
	@Override
	public void addCommonInfo(HashMap<String, String> params,
			String accountId, int businessType) {

		if (businessType == 0) {
			params.put("accountId",
					CommonInfoModel.getEncryptLoginUserName(accountId));
		} else if (businessType == 1) {
			params.put("uid",
					CommonInfoModel.getEncryptLoginUserName(accountId));
		}

		params.put("net_type", NetUtils.getNetworkType(mContext));

	}

	@Override
	public void checkAllDataInDB() {
		int businessType = 0;
		while (businessType < 2) {
			checkDataInDBByType(businessType);
			businessType++;
		}
	}

	@Override
	public void checkDataInDBByType(int businesstype) {

		// Type 0 maps to the exception table, and every other value falls back to statistic.
		String strTableName = "statistic";
		switch (businesstype) {
		case 0:
			strTableName = "exception";
			break;
		}

		if (getStrategyByType(businesstype) != null) {
			Long count = getStrategyByType(businesstype)
					.getPerCountByConditionType(
							NetUtils.getNetworkType(mContext));
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "count : " + count + "   netType : "
					+ NetUtils.getNetworkType(mContext));

			ArrayList<RecordModel> recordModels = mDBManager.queryLimit(
					strTableName, count);
			for (int i = 0; recordModels != null && i < recordModels.size(); i++) {
				RecordModel tmpModel = recordModels.get(i);
				MaCommonUtil.MaCommonUtilLog(LOG_TAG, "select(" + strTableName
						+ "):-- " + tmpModel.getId() + " : "
						+ tmpModel.getRecordJsonData());

			}
		}
	}

	@Override
	public long updateRecordNumFromDB(int businesstype) {

		long count = 0;
		String strTableType = MaCommonUtil.TABLE_NAME_LIST[businesstype];

		synchronized (mRecordNumlocks[businesstype
				% 2]) {
			count = mDBManager.queryCount(strTableType);
			mRecordNumList[businesstype] = count;
		}
		return count;
	}

	@Override
	public long incrementRecordNum(int businesstype) {
		long count = 0;
		synchronized (mRecordNumlocks[businesstype
				% 2]) {
			count = mRecordNumList[businesstype];
			mRecordNumList[businesstype] = ++count;
		}
		return count;
	}

	@Override
	public ReportStrategyModel getStratege(int businesstype) {
		return mStrategyList.get(businesstype);
	}

	@Override
	public void judgeLimitAndSendMessage(int businesstype) {
		ReportStrategyModel strategyModel = getStrategyByType(businesstype);
		String netType = NetUtils.getNetworkType(mContext);
		if (strategyModel != null) {

			long count = mRecordNumList[businesstype];
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "JudgeLimitAndSendMessage [NetType:" + netType + "][Count:"
					+ count + "]");
			// Triggers when the strategy reports overload for the current network, or on every
			// 300th row. For example, a count of 600 triggers, while 601 triggers only if
			// overloaded.
			if (strategyModel.isCountOverload(netType, count)
					|| (count > 0 && (0 == (count % 300)))) {// 优料的时候，每插入300条，尝试去上报一次
				// An already pending trigger for this type is left in place, so repeated inserts
				// do not push it later.
				if (!mDelayGoneHandler
						.hasMessages(businesstype)) {
					long curTime = System.currentTimeMillis();
					long preTime = mLastSendBroadCastTimeList[businesstype];
					// 距上次发送不足10秒则延时触发，否则立即触发
					MaCommonUtil.MaCommonUtilLog(LOG_TAG,	"JudgeLimitAndSendMessage,judge true,"
									+"[wait time:"+((10*1000-(curTime - preTime)) > 0 ? (10*1000-(curTime - preTime)):0)+"]"
									+"[BussinessType:" + businesstype + "]");
					// The delay is 10 s minus the time since the last send, floored at 0. A last
					// send 3000 ms ago gives 7000 ms; one 12000 ms ago gives 0.
					mDelayGoneHandler
							.sendEmptyMessageDelayed(
									businesstype,
									(10*1000-(curTime - preTime)) > 0 ? (10*1000-(curTime - preTime)):0);
					MaCommonUtil.MaCommonUtilLog(LOG_TAG,	"JudgeLimitAndSendMessage [delay:"
									+ ((curTime - preTime) < 10*1000 ? (10*1000-(curTime - preTime)):0)
									+ "]");
				}
			} else {
				// Below the threshold, any pending trigger for this type is cancelled.
				if(mDelayGoneHandler.hasMessages(businesstype)){
					mDelayGoneHandler.removeMessages(businesstype);
				}
			}
		}
	}

	@Override
	public long getRecordNumByType(int businesstype) {
		return mRecordNumList[businesstype];
	}

	/**
	 * Matches the fully qualified class name among at most 40 services returned by
	 * ActivityManager.getRunningServices.
	 */
	private static boolean isServiceRunning(Context baseActivity,
			String serviceClassName) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) baseActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(40);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(serviceClassName) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	
	@Override
	public void getDataCountByType(int businesstype) {

		String strTableName = "statistic";
		switch (businesstype) {
		case 0:
			strTableName = "exception";
			break;
		}

		long count = mDBManager.queryCount(strTableName);
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "The quantity of " + strTableName + " is:" + count);
	}
	
	@Override
	public void openUnWifiReport(){
	}
	
	@Override
	public void closeUnWifiReport(){
	}
	
	/**
	 * Returns the cached string when present. Otherwise it reads sdkstrategy plus the type from
	 * preferences (empty when absent) and caches the result.
	 */
	@Override
	public String getPreStrategy(int bussinessType){

		String strategyInfo = "";
		if( mArrayPreStrategy.size() >= bussinessType && mArrayPreStrategy.get(bussinessType) != null ){
			strategyInfo = mArrayPreStrategy.get(bussinessType);
		}else{
			strategyInfo = sharedPreferences.getString("sdkstrategy" + bussinessType, "");
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "get strategyInfo bussinessType:"+ bussinessType +" strategy:"+strategyInfo );
			mArrayPreStrategy.put(bussinessType, strategyInfo);
		}
		return strategyInfo;
	}
	
	/**
	 * commit writes synchronously, so the value is stored before the in-memory copy changes.
	 */
	@Override
	public void setPreStrategy(int bussinessType, String strategyInfo){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("sdkstrategy" + bussinessType, strategyInfo);
		MaCommonUtil.MaCommonUtilLog(LOG_TAG, "set strategyInfo bussinessType:"+ bussinessType +" strategy:"+strategyInfo );
		editor.commit();
		mArrayPreStrategy.put(bussinessType, strategyInfo);
		
	}
	
	/**
	 * The flag is stored first so a later onServiceConnected forwards it even when no service is
	 * bound yet.
	 */
	@Override
	public void setCurrDebugMode(boolean bl) {
		try {
			mCurrDebugMode = bl;
			MaCommonUtil.MaCommonUtilLog(LOG_TAG, "set debug mode !");
			if (ijdmaService != null) {
				ijdmaService.setCurrDebugMode(bl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
