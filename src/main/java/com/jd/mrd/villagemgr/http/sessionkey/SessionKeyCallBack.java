/*
 * Handles the session-key response. On a zero code it reads a SessionKey from the response data
 * and records the next gateway segment for the current uid. It then signs the original request's
 * param with the key and sends that same request again. A non-zero code or any exception sends one
 * fixed failure message instead.
 */
package com.jd.mrd.villagemgr.http.sessionkey;

import android.content.Context;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.MD5;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.villagemgr.http.HttpCallBackBase;

import java.util.HashMap;

/**
 * @category 获取session的callback
 */

public class SessionKeyCallBack<T> extends HttpCallBackBase {
    private final static String TAG = SessionKeyCallBack.class.getSimpleName();

    // 第一次请求的请求对象
    private HttpRequestBean<T> requestBean;

    /**
     * The original request's callback goes to the base class, so failures raised here reach
     * whoever made the original request.
     */
    public SessionKeyCallBack(HttpRequestBean<T> requestBean, Context context) {
        super(requestBean.getCallBack(), context);
        this.requestBean = requestBean;
    }

    @Override
    public <T> void onSuccessCallBack(T result, String tag){
        try {
            // 响应中含会话秘钥，不输出内容
            JDLog.d(TAG, "onSuccessCallBack");
            WGResponse wgResponse = MyJSONUtil.parseObject(result.toString(), WGResponse.class);
            if(wgResponse.getCode() == 0){
                String strData = wgResponse.getData();
                SessionKey sessionKey = MyJSONUtil.parseObject(strData, SessionKey.class);

                // 保存 uid 与 多网关地址的关系
                SessionKeyUtil.keyUrlMap.put(SessionKeyUtil.curUid, sessionKey.getNewSessionKeyUrl());

                HashMap<String, String> bodyMap = requestBean.getBodyMap();
                String params = bodyMap.get("param");
                if(params != null){
                    // The sign is the MD5 of param with the key appended: param [1] with key k
                    // hashes the text [1]k. A body without param is resent unsigned and without
                    // sessionKeyUrl.
                    String sign = md5(params + sessionKey.getSessionKey());
                    bodyMap.put("sign", sign);
                    bodyMap.put("sessionKeyUrl", sessionKey.getSessionKeyUrl());
                }
                // Resends the same request object that started the flow, now carrying the added
                // body entries.
                BaseManagment.perHttpRequest(requestBean, context);
            }else{
                callback.onFailureCallBack("网络访问异常", tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailureCallBack("网络访问异常", tag);
        }
    }

    /**
     * Returns null for null input; otherwise returns the library MD5 class's text form of the
     * hash.
     */
    private static String md5(String param){
        String strMD5 = null;
        if(param == null){
            return strMD5;
        }
        MD5 md5 = new MD5();
        strMD5 = md5.getMD5ofStr(param);
        return strMD5;
    }
}
