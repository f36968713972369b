/*
 * Factory helpers that build HttpSetting objects, each holding a function id and a JSON parameter
 * object and optionally a host, for RequestManager.addHttpRequestTask. They also read the device
 * IMSI.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口名称以及请求参数拼接
 */
public class ServiceProtocol {

	
	// 字符集
	public static final String sCharset = "UTF-8";
	//是否用网络列表
	public static final boolean LIST_NET=false;

	public static String KEY_CLIENTPLATFORM="clientPlatform";
	public static int VALUE_CLIENTPLATFORM=1;


	/**
	 * Edits the setting's existing JSON object in place and returns the same setting, so anyone
	 * else holding that JSON sees the new currentPage. The setting must already carry JSON params.
	 */
	public static HttpSetting getJoshHttpSetting(HttpSetting joshhttpSetting, int currentPage){
		//换页，替换currentPage参数
		JSONObject json = joshhttpSetting.getJsonParams();
		json.remove("currentPage");
		try {
			json.put("currentPage", currentPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		joshhttpSetting.setJsonParams(json);
		return joshhttpSetting;
	}

	/**
	 * Maps the caller's rtype 0 to 2, 1 to 1 and 2 to 3. Any other value is sent unchanged, for
	 * example 5 stays 5. clientPlatform is always 1.
	 */
	public static HttpSetting getadListHttpSetting(int rtype){
		JSONObject json = new JSONObject();
		switch (rtype){
			case 0:
				rtype=2;
				break;
			case 1:
				rtype=1;
				break;
			case 2:
				rtype=3;
				break;
		}
		try {
			json.put("rtype", rtype);
			json.put(KEY_CLIENTPLATFORM, VALUE_CLIENTPLATFORM);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setFunctionId("adList");
		httpSetting.setJsonParams(json);
		return httpSetting;
	}

	public static HttpSetting getRecommendListHttpSetting(int rtype,int currentPage,int pageSize){
		JSONObject json = new JSONObject();
//		参数暂时写死
		try {
			json.put("venderId", "27301");
			json.put("sortPin", "sample_user");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpSetting httpSetting = new HttpSetting();
		//接口id写到这里
		httpSetting.setFunctionId("presorting/getUnHandlePresortingList");
		httpSetting.setJsonParams(json);
		return httpSetting;
	}

	
	public static HttpSetting getHttpSetting(JSONObject json, String functionId) {
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setFunctionId(functionId);
		httpSetting.setJsonParams(json);
		return httpSetting;
	}

	/**
	 * Same as the two-argument overload, with the host also set on the setting.
	 */
	public static HttpSetting getHttpSetting(JSONObject json, String host,
			String functionId) {
		HttpSetting httpSetting = new HttpSetting();
		httpSetting.setHost(host);
		httpSetting.setFunctionId(functionId);
		httpSetting.setJsonParams(json);
		return httpSetting;
	}

	/**
	 * 获取手机IMSI
	 */
	public static String getImsi(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission, and getSubscriberId can return null, for example
		// when no SIM is present.
		String imsi = telManager.getSubscriberId();
		return imsi;
	}
}
