/*
 * Specialises the shared ReportDemon loop for business type 0. initDemon fills the inherited
 * strategy URL, report URL, table name and type fields. run then calls the base's reporting step
 * over and over until stopThreadFlag is set.
 */
package com.weltetia.jdmanew.servicereport;

import android.content.Context;
import android.os.Handler;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.ReportStrategyModel;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

/**
 * Report thread of business type 0: sends the "exception" table. Its own failures are not
 * reported as exceptions again.
 */
public class ExceptionReportDemon extends ReportDemon
{

    public ExceptionReportDemon(DBCore manager, Context context, Handler handler,
            MaInitCommonInfo initCommonInfo, ReportStrategyModel reportStrategyModel)
    {
        super(manager, context, handler, initCommonInfo, reportStrategyModel);
    }

    @Override
    public void run()
    {
        // The flag is tested only between passes, so a stop takes effect once the current
        // reportDemonMain call returns.
        while (!stopThreadFlag)
        {
            reportDemonMain(false);
        }
    }

    @Override
    public void initDemon()
    {
        // Index 0 of both lists lines up with mBusinessType 0; taking another index here would
        // pair this type with another type's strategy or table.
        mGetStrategyUrl = MaCommonUtil.GET_STRATEGY_URL_LIST[0];
        mReportDataUrl = "http://du.stats.example/m/exception/v1";
        mTableName = MaCommonUtil.TABLE_NAME_LIST[0];
        mBusinessType = 0;
    }

}
