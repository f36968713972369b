/*
 * Builds the body and headers for the gateway call that returns a session key. The constructor
 * reads the login headers once and installs the request as its own parser, so callbacks receive
 * the raw response text. setBodyMap merges fixed app ids, the caller's entries and the shared
 * gateway parameters from getWGParam before storing them.
 */
package com.jd.mrd.villagemgr.http.sessionkey;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 *
 * @category 多网关中获取会话秘钥的请求对象
 */
public class SessionKeyRequest<T> extends HttpRequestBean<T> implements IHttpParseObject<String>{

    // 获取密码url
    public final static String GET_SECRET_JDACCOUNT = "/mvc/secret/jdAccount/";

    /** 读取User信息 */
    private SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences(
            "login_remeber", Context.MODE_PRIVATE);

    /**
     * Field initializers run before this body, so sp is ready when getHeaderMap reads pin and tgt
     * here. Login values stored after construction are not seen by this instance.
     */
    public SessionKeyRequest(){
        super();
        this.setHeaderMap(getHeaderMap());
        this.setType(101);
        this.setParseObject(this);
        this.setShowLog(Configuration.LOGMODE);
    }

    @Override
    public void setBodyMap(HashMap bodyMap) {
        // Later putAll calls overwrite earlier keys. The caller's map can replace appId,
        // passportAppId and alias, but getWGParam's entries replace any caller entry with the same
        // name.
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("appId", JsfConstant.getJsfAppId(ClientConfig.isRealServer));
        mMap.put("passportAppId", "123");
        mMap.put("alias", ClientConfig.getJsfAlias(ClientConfig.isRealServer));
        // 额外拆入json请求入参
        mMap.putAll(bodyMap);

        // 获取大网关接口统一参数
        mMap.putAll(getWGParam());
        super.setBodyMap(mMap);
    }

    /**
     * 获取大网关接口统一参数
     */
    public static HashMap<String, String> getWGParam(){
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // 客户端类型,可以使用固定参数
        hashMap.put("client", "android");
        // 安卓系统版本
        String osVersion = JDSendApp.getInstance().getDeviceInfoMap().get("osVersion");
        hashMap.put("osVersion", osVersion);
        // 客户端版本
        String clientVersion = JDSendApp.getInstance().getDeviceInfoMap().get("appVersion");
        hashMap.put("clientVersion", clientVersion);
        // 唯一标识号
        hashMap.put("uuid", getRsn());
        // 应用名称
        hashMap.put("appName", "VillageManager");
        // 网络类型， 如 wifi
        hashMap.put("networkType", "wifi");
        // 客户端IP
        hashMap.put("clientIp", "1");
        hashMap.put("area", "8");

        return hashMap;
    }

    @Override
    public HashMap<String, String> getHeaderMap() {
        // accessToken - 服务的授权访问令牌
        HashMap<String, String> headerMap = new HashMap<String, String>();
        String accessToken = SharePreUtil.getAccessToken();
        // 只记录是否存在，不输出令牌本身
        JDLog.i("MyJsonRequest", "本地缓存的accessToken:"
                + (accessToken == null || accessToken.length() == 0 ? "空" : "已缓存"));
        headerMap.put("access_token", accessToken);

        // pin and tgt default to empty strings when nothing is stored, and tgt is sent under both
        // wsKey and tgt.
        String pin = sp.getString("pin", "");
        String tgt = sp.getString("tgt", "");

        headerMap.put("wsKey", tgt);
        headerMap.put("pin", pin);
        headerMap.put("tgt", tgt);
        return headerMap;
    }

    // 每次请求的唯一标识
    public static String getRsn() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String parseObject(String jsonStr) {
        // Returns the text unchanged and leaves JSON parsing to the callbacks.
        return jsonStr;
    }
}
