/*
 * Base request bean aimed at Configuration.HOST that adds stored login credentials as headers and
 * checks JSON responses for a negative code. The constructor registers the bean as its own parser,
 * so parseObject sees every response body. It also runs setHeaderMap once, so the headers hold the
 * credentials stored at construction time.
 */
package com.jd.mrd.project.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequestBean<T> extends HttpRequestBean<T> implements
		IHttpParseObject {

	/**
	 * This field is initialized before the constructor body runs, so it is ready when the
	 * constructor calls setHeaderMap.
	 */
	private SharedPreferences sp = JDSendApp.getInstance()
			.getSharedPreferences("login_remeber", Context.MODE_PRIVATE);

	public BaseHttpRequestBean() {
		super();
		setUrl(Configuration.HOST);
		setHeaderMap(headerMap);
		setParseObject(this);
		setShowLog(Configuration.LOGMODE);
	}
	
	@Override
	public Object parseObject(String jsonResult) {
		try {
			JSONObject object = new JSONObject(jsonResult);

			// get data
			int resultCode = object.getInt("code");
			// Example: {"code":-2} shows a toast and returns null, while {"code":0} returns the
			// string unchanged. Text that is not JSON, or has no "code", throws JSONException, is
			// logged, and also falls through to return the raw string.
			if (resultCode < 0) {
				CommonUtil.showToast(JDSendApp.getInstance(), "大爷，系统开小差了，请稍后再试");
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonResult;
	}

	@Override
	public void setHeaderMap(HashMap<String, String> headerMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		/** 本地缓存的accessToken */
		String tokenString = SharePreUtil.getAccessToken();
		JDLog.i("MyJsonRequest", "本地缓存的accessToken:" + (tokenString != null && !"".equals(tokenString) ? "***" : ""));
		map.put("access_token",tokenString);
		/** 登录返回的用户PIN */
		String pin = sp.getString("pin", "");
		/** 登录返回的用户wsKey */
		String tgt = sp.getString("tgt", "");
		JDLog.i("wsKey----", "".equals(tgt) ? "" : "***");
		JDLog.i("pin----", pin);
		/** 三个地方通用 */
		map.put("wsKey", tgt);
		map.put("pin", pin);	
		map.put("tgt", tgt);
		
		// Caller entries are added last, so they replace the defaults on any shared key.
		if (headerMap != null) {
			map.putAll(headerMap);
		}
		super.setHeaderMap(map);
	}
}
