/*
 * Sets up a request to the gateway path GET_GSE_JDACCOUNT that returns the raw response string.
 * Headers carry the stored access token, pin and tgt, and the body merges routing keys, caller
 * fields and client parameters.
 */
package com.jd.mrd.villagemgr.http;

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

public class WGRequest<T> extends HttpRequestBean<T> implements
		IHttpParseObject<String> {
	public static final String GET_GSE_JDACCOUNT = "/mvc/gse/jdAccount";
	/**
	 * The field initializer runs before the constructor body, so these preferences are available
	 * when the constructor builds the headers.
	 */
	private SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences("login_remeber", 0);
	public WGRequest() {
		setUrl(ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer)+ GET_GSE_JDACCOUNT);
		setHeaderMap(getHeaderMap());
		setType(101);
		setParseObject(this);
		setShowLog(Configuration.LOGMODE);
	}
	@Override
	public void setBodyMap(HashMap bodyMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appId", JsfConstant.getJsfAppId(ClientConfig.isRealServer));
		map.put("passportAppId", "123");
		map.put("alias",ClientConfig.getJsfAlias(ClientConfig.isRealServer));
		map.putAll(bodyMap);
		map.putAll(getWGParam());
		super.setBodyMap(map);
	}
	/**
	 * A new random uuid is generated on every call, so each body gets its own value.
	 */
	public static HashMap<String,String> getWGParam(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("client", "android");
		map.put("osVersion", JDSendApp.getInstance().getDeviceInfoMap().get("osVersion"));
		map.put("clientVersion", JDSendApp.getInstance().getDeviceInfoMap().get("appVersion"));
		map.put("uuid", getRsn());
		map.put("appName", "VillageManager");
		map.put("networkType", "wifi");
		map.put("clientIp", "1");
		map.put("area", "8");
		return map;
	}
	@Override
	public HashMap<String, String> getHeaderMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		String tokenString = SharePreUtil.getAccessToken();
		JDLog.i("MyJsonRequest", "本地缓存的accessToken:" + (tokenString == null ? "null" : "***"));
		map.put("access_token", tokenString);
		String pin = sp.getString("pin", "");
		String tgt = sp.getString("tgt", "");
		map.put("wsKey", tgt);
		map.put("pin", pin);
		map.put("tgt", tgt);
		return map;
	}
	public static String getRsn() {
		return UUID.randomUUID().toString();
	}
	@Override
	public String parseObject(String jsonString) {
		return jsonString;
	}

}
