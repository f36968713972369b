/*
 * Builds requests to the HTTP gateway. The constructor sets the gateway URL, the headers taken
 * from stored login values, type 101 and this object as the response parser. setBodyMap wraps each
 * caller body with app ids and fresh gateway parameters. parseObject passes the raw JSON on only
 * when its numeric "code" is zero or more.
 */
package com.jd.mrd.villagemgr.jsf;

import android.content.SharedPreferences;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装网关服务请求
 */
public class JsfRequest<T> extends HttpRequestBean<T> implements IHttpParseObject {
	/**
	 * Login store that getHeaderMap reads; it must be assigned before setHeaderMap runs in the
	 * constructor.
	 */
	private SharedPreferences sp;
	public JsfRequest() {
		sp = JDSendApp.getInstance().getSharedPreferences(
				"login_remeber", 0);
		setUrl(ClientConfig.getGWHttpServerAddress(ClientConfig.isRealServer) + "/mvc/jsfHttpGWP");
		// getHeaderMap is overridden and reads sp, so this call only works after sp is assigned
		// above.
		this.setHeaderMap(this.getHeaderMap());
		setType(101);
		setParseObject(this);
		setShowLog(Configuration.LOGMODE);
	}

	@Override
	public void setBodyMap(HashMap bodyMap) {
		HashMap<String,String> tempMap = new HashMap<String,String>();
		tempMap.put("appId", JsfConstant.getJsfAppId(ClientConfig.isRealServer));
		tempMap.put("passportAppId", JDSendApp.getInstance().getPassportAppId());
		// Keys are merged in a fixed order, and each putAll overwrites the keys before it. A
		// caller's "appId" replaces the default one, and the gateway parameters then replace any
		// same-named caller keys, such as "uuid".
		tempMap.putAll(bodyMap);
		tempMap.putAll(getWGParam());
		super.setBodyMap(tempMap);
	}

	/**
	 * 网关请求参数
	 * 
	 * @return
	 */
	public static HashMap<String, String> getWGParam() {
		HashMap<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("client", "android"); //终端类型
		paramMap.put("osVersion", JDSendApp.getInstance().getDeviceInfoMap().get("osVersion"));//操作系统和版本信息
		paramMap.put("clientVersion", JDSendApp.getInstance().getDeviceInfoMap().get("appVersion"));//客户端版本号

		// getRsn makes a new UUID on every call, so each body gets its own uuid.
		paramMap.put("uuid", getRsn());//每次请求随机生成的UUID

		paramMap.put("appName", "VillageManager"); //所属应用

		paramMap.put("networkType", "wifi"); //网络环境类型

		paramMap.put("clientIp", "1"); //客户端网络地址
		
		paramMap.put("area", "8"); //用户所在区

		return paramMap;
	}
	
	@Override
	public HashMap<String, String> getHeaderMap() {
		HashMap<String, String> headerMap = new HashMap<String, String>();
		String accessToken = SharePreUtil.getAccessToken();
		// Only "null" or "***" is logged, never the token itself.
		JDLog.i("MyJsonRequest","本地缓存的accessToken:" + (accessToken == null ? "null" : "***"));
		headerMap.put("access_token", accessToken);
		// Missing values default to the empty string, so these headers are never null.
		String pin = sp.getString("pin", "");
		String wsKey = sp.getString("tgt", "");
		JDLog.i("wsKey----", wsKey == null || wsKey.length() == 0 ? "" : "***");
		JDLog.i("pin----", pin);
		headerMap.put("wsKey", wsKey);
		headerMap.put("pin", pin);
		// The stored "tgt" value is sent under both the "wsKey" and "tgt" headers.
		headerMap.put("tgt", wsKey);
		return headerMap;
	}
	
	public static String getRsn() {
		return UUID.randomUUID().toString();
	}
	@Override
	public Object parseObject(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-numeric "code" throws JSONException, and the method returns null.
			int flag = jsonObject.getInt("code");
			// A negative code, such as -1, shows a toast and yields null. A code of 0 or above
			// returns the input string unchanged.
			if (flag < 0) {
				CommonUtil.showToast(JDSendApp.getInstance(),	"大爷，系统开小差了，请稍后再试");
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
		return json;
	}
	
}
