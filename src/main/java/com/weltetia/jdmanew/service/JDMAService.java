/*
 * Runs the background side of the reporting pipeline for two business types, 0 and 1. onBind takes
 * the common info and the cached strategy strings from the binding Intent, then starts a strategy
 * refresh for each type. Each refresh runs a StrategyRefreshDemon on its own thread, and
 * dealGetStrategySucc or dealGetStrategyFail handle the outcome. Those methods apply the new
 * strategy, make sure a ReportDemon thread exists for the type, and post a delayed Handler message
 * that starts the next refresh, so refreshes repeat every strategy cycle. Clients reach the
 * service through the binder stub, which can wake a report thread or switch reporting off Wi-Fi on
 * or off.
 */
package com.weltetia.jdmanew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.weltetia.jdmanew.IJDMAService;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.weltetia.jdmanew.servicereport.ReportDemon;
import com.weltetia.jdmanew.servicereport.StrategyRefreshDemon;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台服务，负责刷新上报策略并管理上报线程.
 */
public class JDMAService extends Service {
    public static final String LOG_TAG = JDMAService.class.getName();
    private DBCore dbManager;

    private SparseArray<Thread> mArrayRecordDemonThread;        // 按业务类型保存上报线程
    private SparseArray<ReportDemon> mArrayReportDemon;         // 按业务类型保存上报对象
    private MaInitCommonInfo mCommonInitInfo;                   // 传入的公共信息
    private SparseArray<String> mArrayPreStrategy;              // 存储前一次保存的策略缓存
    private SparseArray<ReportStrategyModel> mArrayStrategy;    // 最终被上报线程使用的策略

    /**
     * 每个业务类型一个锁，共 2 个.
     */
    private final Object mStrategyModleLocks[] = new Object[2];
    /**
     * Indexed by type % 2 and only read or written while holding the matching entry of
     * mStrategyModleLocks. refreshStrategy sets it and dealGetStrategySucc or dealGetStrategyFail
     * clears it, which stops a second refresh from starting while one is pending.
     */
    private boolean mRefrStrategyIsRunningList[];            // 是否正在更新策略，true：正在更新策略，false：未更新策略
    private ReportStrategyModel reportStrategyModel;
    private static final int HANDLER_INVOKE_THREAD = 0;      // 0、1 为业务类型，通知对应上报线程
    /**
     * In handleMessage, 11 triggers refreshStrategy(1) and 12 triggers refreshStrategy(0).
     * dealGetStrategySucc and dealGetStrategyFail choose between them by business type.
     */
    private static final int HANDLER_STRATEGE_REFRESH_STATIC = 11;
    private static final int HANDLER_STRATEGE_REFRESH_EX = 12;
    protected CommonInfoModel commonInfoModel;// 公共信息管理类

    /**
     * 消息管理者.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For cases 0 and 1 the what value doubles as the business type and is used directly
            // as the key into mArrayReportDemon.
            switch (msg.what) {
                case 1:
                case HANDLER_INVOKE_THREAD:
                    // Wake-ups are dropped until both report threads are registered, that is until
                    // checkReportThread has created threads for both types.
                    if (null == mArrayReportDemon || null == mArrayRecordDemonThread ||
                            mArrayRecordDemonThread.size() != 2) {
                        return;
                    }
                    ReportDemon reportDemon = mArrayReportDemon.get(msg.what);
                    if (reportDemon != null) {
                        // notify must be called while holding the object's monitor, otherwise Java
                        // throws IllegalMonitorStateException. It wakes one thread waiting on this
                        // ReportDemon, if there is one.
                        synchronized (reportDemon) {
                            try {
                                reportDemon.notify();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case HANDLER_STRATEGE_REFRESH_STATIC:
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "HANDLER_STRATEGE_REFRESH_STATIC start:" + System.currentTimeMillis());
                    refreshStrategy(1);
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "HANDLER_STRATEGE_REFRESH_STATIC end:" + System.currentTimeMillis());
                    break;
                case HANDLER_STRATEGE_REFRESH_EX:
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "HANDLER_STRATEGE_REFRESH_EX start:" + System.currentTimeMillis());
                    refreshStrategy(0);
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "HANDLER_STRATEGE_REFRESH_EX end:" + System.currentTimeMillis());
                    break;
                default:
                    break;
            }
        }
    };

    private IJDMAService.Stub stub = new IJDMAService.Stub() {

        //通知对应业务的上报线程立即执行
        @Override
        public void invokeThread(int bussinessType) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "invokeThread [BussinessType:" + bussinessType + "]");
            // The type becomes the message what, so 0 and 1 wake a report thread, 11 and 12 start
            // a strategy refresh, and any other value falls to the default case. Sending through
            // mHandler moves the work from the binder thread onto the Handler's thread.
            mHandler.sendEmptyMessage(bussinessType);
        }

        //开启非WIFI网络下的上报
        @Override
        public void openUnWifiReport() {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "openUnWifiReport");
            // Called on the ReportDemon class rather than on a stored instance, so no report
            // thread needs to exist yet.
            ReportDemon.openUnWifiReport();
        }

        //关闭非WIFI网络下的上报
        @Override
        public void closeUnWifiReport() {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "closeUnWifiReport");
            ReportDemon.closeUnWifiReport();
        }

        @Override
        public void setCurrDebugMode(boolean isDebug) throws RemoteException {
            MaCommonUtil.setIsDebugMode(isDebug);
        }
    };

    private void stopThread(ReportDemon reportDemon) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "OnBind");
        // Binding yields a null binder when the Intent has no extras or no "commoninfo"
        // Parcelable, so in those cases the client gets no stub.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "bundle null");
                return null;
            }
            mCommonInitInfo = bundle.getParcelable("commoninfo");
            if (null == mCommonInitInfo) {
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "mCommonInitInfo is null");
                return null;
            }
            // Position i in the "prestrategy" list is taken as business type i. Each cached string
            // seeds both the pre-strategy cache and a ReportStrategyModel, so a report thread has
            // a strategy before any refresh answers.
            java.util.List tmpArrayList = (java.util.List<String>) bundle.getSerializable("prestrategy");
            int i = 0;
            for (; i < tmpArrayList.size(); i++) {
                String preStrategy = (String) tmpArrayList.get(i);
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "preStrategy:" + preStrategy + " bussinessType:" + i);
                mArrayPreStrategy.put(i, preStrategy);
                ReportStrategyModel strategyModel = new ReportStrategyModel(preStrategy);
                mArrayStrategy.put(i, strategyModel);
            }

            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "VEC size:" + mArrayPreStrategy.size());

            commonInfoModel = CommonInfoModel.getInstance(this, mCommonInitInfo);
            // 立即刷新每个业务类型的策略
            for (i = 0; i < 2; i++) {
                // mCommonInitInfo must be set before this call because refreshStrategy reads its
                // itemId.
                refreshStrategy(i);
            }
            return stub;
        }
        return null;
    }

    /**
     * 服务创建时完成初始化.
     */
    @Override
    public void onCreate() {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "onCreate,pid=" + android.os.Process.myPid());
        dbManager = DBCore.getInstance(this);
        mArrayRecordDemonThread = new SparseArray();
        mArrayReportDemon = new SparseArray();
        mArrayStrategy = new SparseArray();
        mArrayPreStrategy = new SparseArray();

        // Android calls onCreate before onBind, so these arrays, locks and flags exist by the time
        // onBind and refreshStrategy use them. The size of 2 matches the two business types.
        mRefrStrategyIsRunningList = new boolean[2];
        for (int i = 0; i < 2; i++) {
            mStrategyModleLocks[i] = new Object();
            mRefrStrategyIsRunningList[i] = false;
        }
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "Vec size1:" + mArrayPreStrategy.size());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "onUnbind");
        // Uses get with keys 0 to size-1, which lines up with the stored demons because they are
        // kept under keys 0 and 1.
        for (int i = 0; i < mArrayReportDemon.size(); i++) {
            ReportDemon reportDemon = mArrayReportDemon.get(i);
            stopThread(reportDemon);
            // Drops pending what-0 wake-ups; scheduled refresh messages 11 and 12 stay queued.
            mHandler.removeMessages(HANDLER_INVOKE_THREAD);
        }
        return super.onUnbind(intent);
    }

    /**
     * 回收事件.
     */
    @Override
    public void onDestroy() {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "onDestroy");
        // Passing null removes every pending message and callback, including the delayed refreshes
        // that would otherwise keep rescheduling themselves.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mArrayRecordDemonThread) {
            for (int i = 0; i < mArrayRecordDemonThread.size(); i++) {
                Thread recordThread = mArrayRecordDemonThread.valueAt(i);
                if (null != recordThread) {
                    // Interrupts each report thread; how the thread reacts depends on
                    // ReportDemon's run loop.
                    recordThread.interrupt();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * 通过反射获取相应的上报类对象实例.
     *
     * @param _sClassName 线程类全路径名
     * @param bussntype   业务类型
     * @return 实例
     */
    private Object getAttributeObject(String _sClassName, int bussntype) throws Exception {
        // The named class must have a public constructor taking exactly (DBCore, Context, Handler,
        // MaInitCommonInfo, ReportStrategyModel). A missing class or constructor throws, and
        // checkReportThread catches that and skips starting the type.
        Class<?> aimClass = Class.forName(_sClassName);
        Constructor<?> cons = aimClass.getConstructor(DBCore.class, Context.class,
                Handler.class, MaInitCommonInfo.class, ReportStrategyModel.class);
        // The strategy passed in is whatever mArrayStrategy holds for the type at this moment,
        // which checkReportThread makes non-null beforehand.
        Object object = cons.newInstance(dbManager, this, mHandler, mCommonInitInfo, mArrayStrategy.get(bussntype));
        return object;

    }

    /**
     * 对业务的策略进行检查，是否需要更新；
     */
    private synchronized void checkStrategy(int bussinessType, String strategyInfo) {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "begin checkStrategy");

        ReportStrategyModel reportStrategyModel = null;
        reportStrategyModel = mArrayStrategy.get(bussinessType);


        try {
            // Only a response whose trimmed "code" is "0" is applied. For example, {"code":"1"} or
            // malformed JSON returns here and leaves the current strategy, the cache and the
            // report thread untouched.
            JSONObject jsoResObj = new JSONObject(strategyInfo);
            String strCode = jsoResObj.optString("code").trim();

            if (!("0".equals(strCode))) {
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        if (null == reportStrategyModel) {
            // Without an existing model, one is built from the cached string first, and parse then
            // applies the new response to it.
            reportStrategyModel = new ReportStrategyModel(getPreStrategy(bussinessType));
            mArrayStrategy.put(bussinessType, reportStrategyModel);
        }
        reportStrategyModel.parse(strategyInfo);

        // Caching the raw response lets a later rebuild via getPreStrategy start from the latest
        // accepted strategy.
        setPreStrategy(bussinessType, strategyInfo);

        // 发送广播
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The broadcast carries restype 103, the type and the raw response. setPackage limits
        // delivery to receivers in this app's own package.
        bundle.putInt("restype", 103);
        bundle.putInt("bussinesstype", bussinessType);
        bundle.putString("message", strategyInfo);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.triggerapp");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "sendBroadcast bussniessType:" + bussinessType + " message:"
                + strategyInfo);

        // 给已启动的上报线程动态设置策略
        if (null != mArrayReportDemon && null != mArrayRecordDemonThread) {
            // The live report thread is updated only once both types have threads. Before that,
            // the new model still sits in mArrayStrategy, and checkReportThread passes it to the
            // demon when creating it.
            if (mArrayRecordDemonThread.size() != 2) {
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "mArrayRecordDemonThread.size() != MaCommonUtil.RECORD_TYPE_MAX      check return udpate");
                return;
            }

            ReportDemon reportDemonstr = mArrayReportDemon.get(bussinessType);
            if (reportDemonstr == null) {
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportDemonstr      check return udpate");
                return;
            }

            reportDemonstr.setReportStrategy(mArrayStrategy.get(bussinessType));
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "setReportStrategy bussniessType:" + bussinessType + " strategyInfo:"
                    + strategyInfo);
        } else {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == mArrayReportDemon || null == mArrayRecordDemonThread      check return udpate");
        }
    }

    /**
     * 检查上报线程是否初始化，是否启动
     */
    private synchronized void checkReportThread(int bussinessType) {
        ReportStrategyModel reportStrategyModel = null;
        reportStrategyModel = mArrayStrategy.get(bussinessType);
        // 没有该业务的策略时，用旧策略构建一个
        if (reportStrategyModel == null) {
            String tempThread = getPreStrategy(bussinessType);
            ReportStrategyModel reportStrategyModel1 = new ReportStrategyModel(tempThread);
            // This must happen before getAttributeObject, which passes mArrayStrategy.get(type) to
            // the demon's constructor.
            mArrayStrategy.put(bussinessType, reportStrategyModel1);
        }

        if (null == mArrayRecordDemonThread)
            mArrayRecordDemonThread = new SparseArray<Thread>();


        // A demon and thread are created when fewer than two threads are registered or this type
        // has none. RECORD_CLASS_ANME[type] supplies the class name, which also becomes the thread
        // name.
        if (mArrayRecordDemonThread.size() < 2
                || null == mArrayRecordDemonThread.get(bussinessType)) {
            // 获取上报类名称，通过反射进行实例化
            ReportDemon reportDemon = null;
            String tempThread = MaCommonUtil.RECORD_CLASS_ANME[bussinessType];
            try {
                reportDemon = (ReportDemon) getAttributeObject(tempThread, bussinessType);
            } catch (Exception e) {
                e.printStackTrace();
                // On a reflection failure nothing is registered, so the next refresh outcome,
                // success or failure, tries again.
                return;
            }
            Thread recordDemonsThread = new Thread(reportDemon);
            recordDemonsThread.setName(tempThread);

            // 启动上报线程
            recordDemonsThread.start();

            // 将该上报对象加入到 SparseArray 进行管理
            mArrayReportDemon.put(bussinessType, reportDemon);
            mArrayRecordDemonThread.put(bussinessType, recordDemonsThread);
        }

        //上报线程未存活时启动
        Thread tempThread = mArrayRecordDemonThread.get(bussinessType);
        // A Java Thread cannot be started twice, so a finished thread is replaced by a new Thread
        // that runs the same ReportDemon under the same name.
        if (null != tempThread && !tempThread.isAlive()) {
            tempThread = new Thread(mArrayReportDemon.get(bussinessType), tempThread.getName());
            mArrayRecordDemonThread.put(bussinessType, tempThread);
            tempThread.start();
        }
    }

    /**
     * 刷新策略.
     */
    public void refreshStrategy(final int bussinessType) {

        // type % 2 picks the lock and the flag, so callers pass 0 or 1. mArrayStrategy.get(type)
        // may still be null here if no cached strategy was supplied.
        synchronized (mStrategyModleLocks[bussinessType % 2]) {
            // A refresh already in flight for this type makes this call a no-op. Only
            // dealGetStrategySucc or dealGetStrategyFail clear the flag, so the next refresh waits
            // for one of them.
            if (mRefrStrategyIsRunningList[bussinessType % 2]) {
                return;
            }
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "refreshStrategy[" + bussinessType + "]");
            mRefrStrategyIsRunningList[bussinessType % 2] = true;
            // The demon receives this service and the Handler. The refresh runs on the new thread,
            // so neither onBind nor handleMessage blocks on it.
            StrategyRefreshDemon strategyRefreshDemon = new StrategyRefreshDemon(
                    mHandler, bussinessType, mArrayStrategy.get(bussinessType), this, mCommonInitInfo.itemId);
            Thread refreshStrategyThread = new Thread(strategyRefreshDemon);
            refreshStrategyThread.start();
        }
    }

    /**
     * 获取存储的（一个业务的）旧策略信息(json串)，没有时返回空串.
     */
    public String getPreStrategy(int bussinessType) {
        String preStrategy = "";
        if (null != mArrayPreStrategy) {
            preStrategy = mArrayPreStrategy.get(bussinessType);
            if (null == preStrategy)
                preStrategy = "";
        }
        return preStrategy;
    }

    /**
     * 保存业务的策略信息.
     */
    public void setPreStrategy(int bussniessType, String strategyInfo) {
        // Builds the cache if it is still null, then replaces any earlier string for the type.
        if (null == mArrayPreStrategy) {
            mArrayPreStrategy = new SparseArray();
        }
        mArrayPreStrategy.put(bussniessType, strategyInfo);
    }

    /**
     * 处理获取策略成功.
     */
    public void dealGetStrategySucc(int bussinessType, String strategyInfo) {
        // 更新策略
        synchronized (mStrategyModleLocks[bussinessType % 2]) {
            // Cleared first, under the type's lock, so a refresh requested after this point can
            // start again. checkStrategy and checkReportThread then also take the service monitor,
            // giving a fixed order: type lock first, service monitor second.
            mRefrStrategyIsRunningList[bussinessType % 2] = false;
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "HANDLER_GET_STRATEGE_SUCC bussinessType:" + bussinessType
                    + " strategyInfo:" + strategyInfo);
            //处理刷新的策略

            checkStrategy(bussinessType, strategyInfo);

            //根据刷新的策略初始化上报线程

            checkReportThread(bussinessType);

            //设置下一次刷新策略的时间
            ReportStrategyModel tmpReportStrategyModel = mArrayStrategy.get(bussinessType);
            if (null != tmpReportStrategyModel) {
                Message msgTmp = Message.obtain();
                // Type 0 schedules message 12 and type 1 schedules message 11, which handleMessage
                // maps back to refreshStrategy(0) and refreshStrategy(1).
                if (bussinessType == 0) {
                    msgTmp.what = HANDLER_STRATEGE_REFRESH_EX;
                } else {
                    msgTmp.what = HANDLER_STRATEGE_REFRESH_STATIC;
                }
                //周期以分钟计，换算为毫秒
                Long tmpCycle = tmpReportStrategyModel.getlCycle();
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "Cycle:" + tmpCycle + " bussinessType:" + bussinessType);
                // The cycle is in minutes; for example, a cycle of 5 gives 5 * 60 * 1000 = 300000
                // ms. The L suffixes keep the product in long arithmetic.
                mHandler.sendMessageDelayed(msgTmp, tmpReportStrategyModel.getlCycle() * 60L * 1000L);
            }
        }
    }

    /**
     * 处理获取策略失败
     */
    public void dealGetStrategyFail(int bussinessType) {
        synchronized (mStrategyModleLocks[bussinessType % 2]) {
            // On failure the strategy is left as it is, but a report thread is still ensured and
            // the next refresh is scheduled with the current model's cycle, so a failed refresh is
            // retried one cycle later.
            mRefrStrategyIsRunningList[bussinessType % 2] = false;

            checkReportThread(bussinessType);

            ReportStrategyModel tmpReportStrategyModel = mArrayStrategy.get(bussinessType);
            if (null != tmpReportStrategyModel) {
                Message msgTmp = Message.obtain();
                if (bussinessType == 0) {
                    msgTmp.what = HANDLER_STRATEGE_REFRESH_EX;
                } else {
                    msgTmp.what = HANDLER_STRATEGE_REFRESH_STATIC;
                }
                mHandler.sendMessageDelayed(msgTmp, tmpReportStrategyModel.getlCycle() * 60L * 1000L);
            }
        }
    }
}
