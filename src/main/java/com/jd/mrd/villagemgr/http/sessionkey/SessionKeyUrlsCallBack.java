/*
 * Handles the gateway-list response and starts the session-key request. The payload is wrapped
 * twice: the outer response's data is itself a response, and its data is the URL segment passed to
 * getSessionKey. SessionKeyUtil also calls getSessionKey directly when a segment for the uid is
 * already cached.
 */
package com.jd.mrd.villagemgr.http.sessionkey;

import android.content.Context;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.http.HttpCallBackBase;

import java.util.HashMap;

/**
 * @category 获取多网关列表的callback
 */

public class SessionKeyUrlsCallBack<T> extends HttpCallBackBase {
    private final static String TAG = SessionKeyUrlsCallBack.class.getSimpleName();

    // 第一次请求的请求对象
    private HttpRequestBean<T> requestBean;

    public SessionKeyUrlsCallBack(HttpRequestBean<T> requestBean, Context context) {
        super(requestBean.callBack, context);
        this.requestBean = requestBean;
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag) {
        try {
            JDLog.d(TAG, result.toString());
            WGResponse wgResponse = MyJSONUtil.parseObject(result.toString(), WGResponse.class);
            if(wgResponse.getCode() == 0){
                String strData = wgResponse.getData();
                wgResponse = MyJSONUtil.parseObject(strData, WGResponse.class);
                getSessionKey(wgResponse.getData());
            }else{
                callback.onFailureCallBack("网络访问异常", tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailureCallBack("网络访问异常", tag);
        }
    }

    /**
     * 获取多网关的sessionKey
     */
    public void getSessionKey(String keyurl){
        JDLog.d(TAG, keyurl);
        SessionKeyRequest sessionKehRequest = new SessionKeyRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // The segment is appended to the gateway address and the secret path, so segment abc gives
        // the gateway address followed by /mvc/secret/jdAccount/abc.
        String url = ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer) + SessionKeyRequest.GET_SECRET_JDACCOUNT + keyurl;
        sessionKehRequest.setUrl(url);
        // An empty map still runs SessionKeyRequest.setBodyMap, which fills in the app ids and the
        // gateway parameters.
        sessionKehRequest.setBodyMap(bodyMap);
        // The new callback keeps the original request so it can be signed and resent once the key
        // arrives.
        sessionKehRequest.setCallBack(new SessionKeyCallBack<T>(requestBean, context));
        BaseManagment.perHttpRequest(sessionKehRequest, context);
    }
}
