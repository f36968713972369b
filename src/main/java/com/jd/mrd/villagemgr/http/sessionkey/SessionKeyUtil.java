/*
 * Entry point for sending a request through the multi-gateway session flow. It records the
 * caller's uid in curUid. If keyUrlMap already holds a URL segment for that uid, it goes straight
 * to the session-key call; otherwise it first asks the gateway service for the list. Both static
 * fields are shared with SessionKeyCallBack, which writes the next segment for curUid after each
 * key response.
 */
package com.jd.mrd.villagemgr.http.sessionkey;

import android.content.Context;
import android.os.Build;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.villagemgr.http.VillageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 多网关工具类
 */

public class SessionKeyUtil {
    private final static String TAG = SessionKeyUtil.class.getSimpleName();

    // 多网关地址服务名
    private static final String GW_SESSION_MANAGEMENT_RPC_SERVICE = "com.jd.mrd.delivery.rpc.sdk.gateway.service.GatewaySessionManagementRpcService";
    // 多网关地址别名
    private static final String ALIAS = "session-management-dev";
    // 获取多网关列表方法
    private static final String GET_SESSION_KEYURLS = "getSessionKeyUrls";

    // 保存 uid 与 多网关地址的关系
    public static Map<String, String> keyUrlMap = new HashMap<String, String>();
    /**
     * Holds the uid of the most recent call, and SessionKeyCallBack reads it when its response
     * arrives.
     */
    public static String curUid = "";

    /**
     *
     * @category 多网关请求入口
     */
    public static <T> void sessionKeyHttpRequest(HttpRequestBean<T> requestBean, Context context, String uid){
        // A null or empty argument logs an error and returns without sending any request or
        // calling any callback.
        if(requestBean == null || context == null || uid == null || "".equals(uid)){
            JDLog.e(TAG, "非法调用，参数不能为空");
            return;
        }
        curUid = uid;
        if(keyUrlMap.containsKey(uid)){
            SessionKeyUrlsCallBack sessionKeyUrlsCallBack = new SessionKeyUrlsCallBack(requestBean, context);
            sessionKeyUrlsCallBack.getSessionKey(keyUrlMap.get(uid));
        }else{
            getSessionKeyUrls(requestBean, context, uid);
        }
    }

    /**
     * 获取多网关列表
     */
    private static <T> void getSessionKeyUrls(HttpRequestBean<T> requestBean, Context context, String uid){
        String deviceId = Build.SERIAL;
        // Falls back to the word android when the device serial is null or empty.
        if(deviceId == null || "".equals(deviceId)){
            deviceId = "android";
        }

        VillageRequest request = new VillageRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();

        bodyMap.put("service", GW_SESSION_MANAGEMENT_RPC_SERVICE);
        bodyMap.put("method", GET_SESSION_KEYURLS);
        bodyMap.put("alias", ALIAS);

        StringBuilder paramsBuilder = new StringBuilder();
        // Produces JSON array text: uid u1 and serial S9 give ["u1","S9",3].
        paramsBuilder.append("[\"").append(uid).append("\",\"").append(deviceId).append("\",3]");
        bodyMap.put("param", paramsBuilder.toString());
        request.setBodyMap(bodyMap);
        request.setCallBack(new SessionKeyUrlsCallBack<T>(requestBean, context));
        request.setTag(GET_SESSION_KEYURLS);
        request.setShowDialog(true);
        BaseManagment.perHttpRequest(request, context);
    }
}
