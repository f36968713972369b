/*
 * Sets up a request to the gateway path "/mvc/jsfHttpGWP" and returns its response text as is.
 * Headers carry the stored token and login values, and the body adds routing keys and client
 * parameters around the caller's fields.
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

public class VillageRequest<T> extends HttpRequestBean<T> implements
		IHttpParseObject<String> {
	/**
	 * Assigned by the field initializer before the constructor body runs, so getHeaderMap can read
	 * it during construction.
	 */
	private SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences("login_remeber", 0);
	public VillageRequest() {
		setUrl(ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer)+ "/mvc/jsfHttpGWP");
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
	 * Each call makes a new random uuid, so the value differs per request.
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
