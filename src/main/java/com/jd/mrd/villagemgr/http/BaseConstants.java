/*
 * Builds the gateway endpoint URL and the login headers that BaseRequestBean's constructor
 * attaches to its requests. The headers take the cached access token from SharePreUtil and pin and
 * tgt from the "login_remeber" preferences, read at the moment the map is built.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;

import java.util.HashMap;

public class BaseConstants {

    /**
     * Opened when the class first loads, so JDSendApp.getInstance() must already return the
     * application by then.
     */
    private static SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences("login_remeber", Context.MODE_PRIVATE);

    public static String getWG(){
        return ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer)+"/mvc/jsfHttpGWP";
    }

    public static HashMap<String, String> getHeaderMap() {
        HashMap<String,String> headerMap=new HashMap<>();
        String accessToken = SharePreUtil.getAccessToken();
        JDLog.i("MyJsonRequest","本地缓存的accessToken:"+(accessToken != null ? "***" : "null"));
        // 将本地的token加入头中
        headerMap.put("access_token", accessToken);
        // Absent pin or tgt become empty strings; tgt is sent twice, under wsKey and under tgt.
        String pin = sp.getString("pin", "");
        String tgt = sp.getString("tgt", "");
        headerMap.put("wsKey", tgt);
        headerMap.put("pin", pin);
        headerMap.put("tgt", tgt);
        return headerMap;
    }
}
