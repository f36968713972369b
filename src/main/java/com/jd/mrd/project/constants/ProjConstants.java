/*
 * Static constants that callers read directly: the app name, the VOS service alias, JSF service
 * and method names, response success codes and HTTP endpoints. getVosAppAlias is the only computed
 * value.
 */
package com.jd.mrd.project.constants;

import com.jd.mrd.common.msg.ClientConfig;

/**
 * 项目的常量
 */
public class ProjConstants {

    public static final String APPNAME_STRING = "VillageManager";

    // 正式环境别名
    private static final String ALIAS_ONLINE_VOSAPP = "vos-app-test";
    // 测试环境别名
    private static final String ALIAS_TEST_VOSAPP = "vos-app-test";

    // 正式与测试环境目前都返回测试别名
    public static String getVosAppAlias() {

        if (ClientConfig.isRealServer) {

        }
        return ALIAS_TEST_VOSAPP;

    }

    public static final String I_VOS_APP_SERVICE = "com.jd.fce.vos.service.contract.VosAppService";
    /**=======================jsf中获取数据接口==========H======================================*/
    public static final String I_GET_FIRST_CATEGORY = "getFirstCategory";
    public static final String I_GET_SECOND_CATEGORY = "getSecondCategory";

    /**
     * There are two different success conventions: 1 here and 0 for gateway responses below, so
     * check against the one that matches the response being handled.
     */
    public static final int REQUEST_CODE_SUCCESS = 1;
    // 成功。
    public final static int WG_RESPONSE_SUCCESS_CODE = 0;
    /**=======================网络接口会用到的URL==========H======================================*/
    public static String UPDATECLIENT_URL = "http://apk.vendor.example/download/updateClient";//版本检测
    private static String H5DOMAIN_URL = "http://service.vendor.example";// H5的正式域名

    /**
     * These URLs are joined once, when the class initializes, so H5DOMAIN_URL must stay declared
     * above them; if it were moved below, it would still be null here and every URL would begin
     * with "null".
     */
    public static String UPLOADFILE_URL = H5DOMAIN_URL + "/afs/uploadFile";
    public static String ERECODEINDEX_URL = H5DOMAIN_URL + "/afs/eRecordIndex";

    public static String ORDERS_URL = H5DOMAIN_URL + "/afs/orders";
    public static String ORDERSINDEX_URL = H5DOMAIN_URL + "/afs/ordersIndex";
    public static String REPAIRLIST_URL = H5DOMAIN_URL + "/afs/repairList";
}
