/*
 * Concrete reporter for business type 1. initDemon points it at its policy and data URLs and the
 * "statistic" table, and run keeps calling reportDemonMain with failure reporting turned on.
 */
package com.weltetia.jdmanew.servicereport;

import android.content.Context;
import android.os.Handler;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

public class StatisticReportDemon extends ReportDemon
{

    public StatisticReportDemon(DBCore manager, Context context, Handler handler,
            MaInitCommonInfo initCommonInfo, ReportStrategyModel reportStrategyModel)
    {
        super(manager, context, handler, initCommonInfo, reportStrategyModel);
    }

    /**
     * This static LOG_TAG hides the inherited instance field, so run logs under the full class
     * name.
     */
    public static String LOG_TAG = StatisticReportDemon.class.getName();

    @Override
    public void run()
    {
        MaCommonUtil.MaCommonUtilLog(LOG_TAG, "run,[stopThreadFlag" + stopThreadFlag + "]");
        // stopThread is noticed only between cycles, after the wait inside reportDemonMain
        // returns.
        while (!stopThreadFlag)
        {
        	System.out.println("====================looping");
            reportDemonMain(true);
        }
    }

    @Override
    public void initDemon()
    {
        mGetStrategyUrl = "http://policy.stats.example/m/log/v1";
        mReportDataUrl = "http://du.stats.example/m/log/v1";
        mTableName = "statistic";
        mBusinessType = 1;
    }

}
