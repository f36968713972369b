/*
 * Runs one reporting cycle for a business type. It reads up to a strategy-defined number of stored
 * records from a database table and wraps them in the common JSON envelope. It then gzips and
 * Base64-encodes the result, posts it, and deletes the sent rows when the server answers with code
 * "0". Subclasses fill in the URLs, table name and business type in initDemon, which the
 * constructor calls only when a strategy is given. After each cycle reportDemonMain schedules the
 * next handler message and parks the thread on this object's monitor, while bExHappen keeps a run
 * of failures from being reported over and over.
 */
package com.weltetia.jdmanew.servicereport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.weltetia.jdmanew.common.secure.NewBase64;
import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.NetUtils;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.http.StatisHttpPost;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.model.RecordModel;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportDemon implements Runnable
{
    protected final String         LOG_TAG                  = ReportDemon.class.getSimpleName();
    protected final DBCore          mDBManager;

    protected Handler              mHandler;

    protected Context              mContext;

    protected ReportStrategyModel  mStrategyModel;

    protected CommonInfoModel      commonInfoModel;

    protected boolean              stopThreadFlag           = false;

    protected String               mGetStrategyUrl          = "";

    protected String               mReportDataUrl           = "";

    protected String               mTableName               = "";

    protected int                  mBusinessType;

    private boolean                bExHappen;                                       // 避免重复上报异常消息

    private long                   lastReportTime           = 0;

    private static final NewBase64 newBase64                = new NewBase64();

    private static boolean         unWifiStopFlag           = false;

    public ReportDemon(DBCore manager, Context context, Handler handler, MaInitCommonInfo initCommonInfo,
                              ReportStrategyModel reportStrategyModel)
    {
        mHandler = handler;
        mDBManager = manager;
        commonInfoModel = CommonInfoModel.getInstance(context, initCommonInfo);
        mContext = context.getApplicationContext();
        bExHappen = false;
        mStrategyModel = reportStrategyModel;
        // initDemon runs only with a non-null strategy, so without one the URLs, table name and
        // business type keep their empty and zero defaults.
        if (null != reportStrategyModel)
        {
            synchronized (mStrategyModel)
            {
                mStrategyModel = reportStrategyModel;
            }
            initDemon();
        }
    }

    public abstract void initDemon();

    @Override
    public abstract void run();

    public void stopThread()
    {
        stopThreadFlag = true;
    }

    /**
     * Runs one cycle and then blocks. The count is only logged, reportFromDB does the work, and
     * any queued message of this business type is removed before a new one is posted, so only one
     * timer is pending per type.
     */
    public void reportDemonMain(boolean bNeedReportEX)
    {
        // 获取网络类型
        Long count = mStrategyModel.getPerCountByConditionType(NetUtils.getNetworkType(mContext));

        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportDemonMain[count" + count + "]");

        int reportRet = reportFromDB(bNeedReportEX);
        // 发送消息之前先移除原有消息
        mHandler.removeMessages(mBusinessType);
        try
        {
            // The delay is the strategy's seconds for the current network type, turned into
            // milliseconds and floored at 10 seconds: 5 s gives 10000 ms, 30 s gives 30000 ms.
            long perSec = mStrategyModel.getPerSecondByConditionType(NetUtils.getNetworkType(mContext));
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "sendEmptyMessageDelayed [time:"
                                                  + ((perSec * 1000) > 10000 ? (perSec * 1000) : 10000) + "]"
                                                  + "[type:" + mBusinessType + "]");
            mHandler.sendEmptyMessageDelayed(mBusinessType, perSec * 1000 > 10000 ? perSec * 1000
                    : 10000);
            // reportFromDB returns 0 whenever the post itself went through, including when the
            // server answers with a non-"0" code, so result type 100 is broadcast in that case
            // too; failures send their own type 102 from inside reportFromDB.
            if (0 == reportRet)
            {
                sendBroadCastString(100);
            }

            // Parks the calling thread on this object's monitor until another thread calls notify
            // on it; an interrupt only logs and returns, after which the subclass loop starts the
            // next cycle.
            synchronized (this)
            {
                this.wait();
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /** 
    * 注释： 数据库数据上报
    * @param bNeedReportEX 是否需要上报异常
    * @return  0 成功；1 无需上报；-1 异常 
    */
    protected int reportFromDB(boolean bNeedReportEX)
    {
        byte iRet = 0;
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "开始上报,onCreate,pid=" + android.os.Process.myPid());

        JSONObject jsonData = null;

        long minId = -1, entryNum = -1;
        StatisHttpPost httpRequest = null;

        String strMethod = "";
        String jsonDataStr = "";
        byte[] responseData = null;
        JSONObject jsonSendData;
        boolean iIsNeedResponse = true;

        // Only business type 1 gets a method name; any other type passes an empty string to
        // dataToJson.
        if (1 == mBusinessType)
        {
            strMethod = "bp.report";
        }
        // 整个数据项的组装
        jsonSendData = commonInfoModel.dataToJson(mContext, mBusinessType, strMethod);

        // With no strategy, or one that says no update is needed, the method returns 1 without
        // touching the database or the network.
        if (null != mStrategyModel && mStrategyModel.isNeedUpdate())
        {
            Long count = mStrategyModel.getPerCountByConditionType(NetUtils.getNetworkType(mContext));
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportFromDB GET COUNT:" + count);
            ArrayList<RecordModel> recordModelList = mDBManager.queryLimit(mTableName, count);

            if (recordModelList.size() > 0)
            {
                // 组装jsonArray
                JSONArray jsonArray = new JSONArray();
                try
                {
                    for (int i = 0; i < recordModelList.size(); i++)
                    {
                        RecordModel rModel = recordModelList.get(i);
                        String jsonParam = rModel.getRecordJsonData();
                        jsonData = new JSONObject(jsonParam);

                        // The first and last record ids bound the batch: if the records come back
                        // as ids 17 to 26, minId is 17 and entryNum is 26, and both go with the
                        // list to delete once the server accepts the batch.
                        if (i == 0)
                        {
                            minId = Long.parseLong(rModel.getId());
                        }
                        if (i == recordModelList.size() - 1)
                        {
                            entryNum = Long.parseLong(rModel.getId());
                        }
                        jsonArray.put(jsonData);
                    }
                    jsonSendData.put("data", jsonArray);
                    jsonDataStr = jsonSendData.toString();

                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "jsonStr:" + jsonDataStr);
                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();

                    // A JSON failure is reported only when the caller asks for it and no earlier
                    // failure is still marked; setting the flag keeps later failing cycles silent
                    // until a success clears it.
                    if (bNeedReportEX && !bExHappen)
                    {
                        bExHappen = true;
                        reqExreport("jsonException", "-1");
                    }
                    iRet = -1;
                    return iRet;
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    iRet = -1;
                    return iRet;
                }

                httpRequest = new StatisHttpPost(30000, 30000, 3, "utf-8", "utf-8", iIsNeedResponse);
                httpRequest.setRequestHeader("Accept-Encoding", "");
                String url = mReportDataUrl;
                httpRequest.setStrUrl(url);
                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "mReportDataUrl  :" + mReportDataUrl);
                
                String reportStr = "";
                try
                {
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "========zipAndFormatString======jsonStr===================" +jsonDataStr);
                    // The body is the JSON text gzipped and then Base64-encoded; if encoding
                    // throws, reportStr stays empty and that empty string is what gets posted.
                    reportStr = newBase64.Base64Encode(newBase64.gZip(jsonDataStr.getBytes()));
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "reportStr:" + reportStr);
                }
                catch (Exception e)
                {
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "========zipAndFormatString============error==========" +jsonDataStr);
                    e.printStackTrace();
                }
                httpRequest.setStrData(reportStr);

                // A send result of 0 means the post went through; any other value ends the cycle
                // with -1 and leaves the rows in the table for the next attempt.
                if (0 == httpRequest.send())
                {
                    responseData = httpRequest.getResponseData();
                    String respone = new String(responseData);
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "=======================StatisHttpRequest.url :" + httpRequest.getStrUrl());                  
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "StatisHttpRequest.SEND_Okservice return :" + respone);
                }
                else
                {
                    iRet = -1;
                    MaCommonUtil.MaCommonUtilLog(LOG_TAG, "setReportStrategy[type:" + mBusinessType + "]");

                    if (bNeedReportEX && !bExHappen)
                    {
                        bExHappen = true;
                        reqExreport("http post fail", "-1");
                    }
                    return iRet;
                }

                String resultInfo = "";
                try
                {
                    resultInfo = new String(responseData, "utf-8");
                    JSONObject myJsonobject = new JSONObject(resultInfo);

                    // The server answers with JSON whose result code is under "c", and only "0"
                    // deletes the sent rows. Any other code is always reported, whatever
                    // bNeedReportEX and bExHappen say, and the rows stay for a retry.
                    String ret = myJsonobject.optString("c").trim();
                    if (!ret.equals("0"))// 上报失败
                    {
                        bExHappen = true;
                    	String msg = "code is " + ret + " content:"+jsonDataStr;
                    	reqExreport(msg, ret);
                    }
                    else
                    {
                        bExHappen = false;
                        mDBManager.delete(mTableName, recordModelList, minId, entryNum);
                    }
                }
                catch (Exception e)
                {
                    // A response that is not JSON is only logged; iRet stays 0 and the rows are
                    // kept.
                    e.printStackTrace();
                }
            }
            else
            {
                iRet = 1;
            }
        }
        else
        {
            iRet = 1;
        }
        return iRet;
    }

    /**
     * 
     * 更新上报策略。
     * 
     * @param newStrategyModel
     */
    public void setReportStrategy(ReportStrategyModel newStrategyModel)
    {
        // A null strategy is ignored, so the current one stays in use; a new one takes effect at
        // the next reportDemonMain or reportFromDB call.
        if (null != newStrategyModel)
        {
            synchronized (newStrategyModel)
            {
                mStrategyModel = newStrategyModel;
            }
        }
    }

    /**
     * 
     * 上报异常信息：msg 上报的详细内容。 eCode：异常的错误码。
     * 
     * @param msg
     * @param eCode
     */
    protected void reqExreport(String msg, String eCode)
    {
        // Builds a fixed error record (type "5", function "MAStatis", one occurrence, a timestamp
        // from getCurrentMicrosecond) around the given message and code, and broadcasts it with
        // result type 102.
        HashMap<String,String> reportEXHashMap = new HashMap<String,String>();

        reportEXHashMap.put("errType", "5");
        reportEXHashMap.put("function", "MAStatis");
        reportEXHashMap.put("occurTime", MaCommonUtil.getCurrentMicrosecond());
        reportEXHashMap.put("errCode", eCode);
        reportEXHashMap.put("errNum", "1");
        reportEXHashMap.put("errMsg", msg);

        sendBroadCastHashMap(102, reportEXHashMap);
    }

    /**
     * 上报时传入Hashmap ，用于区分上报正常和异常
     * 
     * @param iType
     * @param hashMessage
     */
    protected void sendBroadCastHashMap(int iType, HashMap<String,String> hashMessage)
    {
        // The broadcast carries the result type, this demon's business type, an empty message and
        // the map, and setPackage limits delivery to this app's own package.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("restype", iType);
        bundle.putInt("bussinesstype", mBusinessType);
        bundle.putString("message", "");
        bundle.putSerializable("hashmessage", hashMessage);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.triggerapp");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * 默认上报成功时使用 iType。
     * 
     * @param iType
     */
    protected void sendBroadCastString(int iType)
    {
        // Uses the same action as the map broadcast but carries only the result type and business
        // type, and sets no target package.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("restype", iType);
        bundle.putInt("bussinesstype", mBusinessType);
        intent.putExtras(bundle);
        intent.setAction("android.intent.action.triggerapp");
        mContext.sendBroadcast(intent);
    }

    /**
     * The flag is static, so it is shared by every ReportDemon instance.
     */
    public static void closeUnWifiReport()
    {
        unWifiStopFlag = true;
    }

    public static void openUnWifiReport()
    {
        unWifiStopFlag = false;
    }
    
    /**
     * True after a reported failure or a rejected upload, and false again once the server accepts
     * a batch.
     */
    public boolean isExHappen()
    {
        return bExHappen;
    }

}
