/*
 * Fetches the reporting strategy for one business type once per run. It posts the OS marker, the
 * item id and the current strategy version to the URL listed for that type. The raw response text
 * goes to JDMAService through dealGetStrategySucc. Every failure path, whether a non-zero send
 * result or any exception inside the try block, ends in dealGetStrategyFail instead.
 */
package com.weltetia.jdmanew.servicereport;

import android.os.Handler;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.http.StatisHttpPost;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.service.JDMAService;

/**
 * 获取上报策略，结果交给 JDMAService 处理
 */
public class StrategyRefreshDemon implements Runnable
{

    public Handler mHandler;

    private int mBussinessType;

    private ReportStrategyModel mReportStrategyModel;

    private JDMAService mJdmaService;
    
    private String itemId;

    /**
     * 
     * @param handler
     *            主handler
     * @param bussinessType
     *            服务业务类型 BUSSINESS_TYPE_STATISTIC = 1;
     */
    public StrategyRefreshDemon(Handler handler, int bussinessType, ReportStrategyModel reportStrategyModel, JDMAService jdmaService, String itemId)
    {
        mHandler = handler;
        mBussinessType = bussinessType;
        mJdmaService = jdmaService;
        this.itemId = itemId;
        // A null model is replaced by an empty one, so run can always read a version from it.
        if (reportStrategyModel == null)
        {
            mReportStrategyModel = new ReportStrategyModel("");
        }
        else
        {
            mReportStrategyModel = reportStrategyModel;
        }
    }

    @Override
    public void run()
    {
        String jsonDataStr = "";
        String strUrl = "";
        boolean iIsNeedResponse = true;

        // The business type indexes GET_STRATEGY_URL_LIST directly; an index outside the array
        // throws here, before the try block, so neither callback runs.
        strUrl = MaCommonUtil.GET_STRATEGY_URL_LIST[mBussinessType];

        try
        {
            StatisHttpPost httpRequest = new StatisHttpPost(30000, 30000, 3, "utf-8", "utf-8", iIsNeedResponse);
            httpRequest.setStrUrl(strUrl);
            httpRequest.setData("os", "a");
            httpRequest.setData("item", itemId);
            // An empty stored version is sent as "0.0".
            httpRequest.setData("v", mReportStrategyModel.getStrVersion().equals("")?"0.0":mReportStrategyModel.getStrVersion());
            MaCommonUtil.MaCommonUtilLog("StrategyRefreshDemon", "mBussinessType:" + mBussinessType + " httpPost:"
                    + httpRequest.getStrUrl() + "http post data:" + httpRequest.getData().toString());

            int sendRet = httpRequest.send();
            // 发送失败则通知获取策略失败
            if (0 != sendRet)
            {
                MaCommonUtil.MaCommonUtilLog("StrategyRefreshDemon Error", "mBussinessType:"
                                                                                   + mBussinessType
                                                                                   + " sendRet:" + sendRet);
                if (mJdmaService != null)
                {
                    mJdmaService.dealGetStrategyFail(mBussinessType);
                }
                return;
            }

            byte[] responseData = httpRequest.getResponseData();
            jsonDataStr = new String(responseData, "utf-8");

            MaCommonUtil.MaCommonUtilLog("StrategyRefreshDemon", "mBussinessType:" + mBussinessType + " mStrategyInfo:"
                    + jsonDataStr);
            // The response is decoded as UTF-8 and passed on unparsed; with no service set, the
            // result is only logged.
            if (mJdmaService != null)
            {
                mJdmaService.dealGetStrategySucc(mBussinessType, jsonDataStr);
            }
        }
        catch (Exception e)
        {
            MaCommonUtil.MaCommonUtilLog("StrategyRefreshDemon Exception", "mBussinessType:" + mBussinessType);
            if (mJdmaService != null)
            {
                mJdmaService.dealGetStrategyFail(mBussinessType);
            }
            e.printStackTrace();
        }

    }

}
