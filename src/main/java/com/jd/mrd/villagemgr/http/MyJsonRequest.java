/*
 * Volley request that sends login headers and yields the response body as a JSONObject. Volley
 * runs parseNetworkResponse first, on a worker thread: it stores any access_token response header
 * through SharePreUtil and decodes the body. deliverResponse then checks the body's code and
 * broadcasts a session-fail or permission-fail intent for 400 or 403. After that it passes the
 * object to the listener. RequestManager creates these for HttpSetting-based calls.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jd.mrd.common.util.JDLog;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装request格式
 */
public class MyJsonRequest extends Request<JSONObject> {

	private final Response.Listener<JSONObject> mListener;

	/**
	 * Per-instance handle on the same "login_remeber" preferences that BaseConstants reads.
	 */
	SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences("login_remeber", Context.MODE_PRIVATE);

	public MyJsonRequest(int method, String mUrl, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, mUrl, errorListener);
		mListener = listener;
	}


	/**
	 * Same values as BaseConstants.getHeaderMap but without the wsKey entry. Volley calls this
	 * when it sends the request, so the latest stored login is used.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String,String> headerMap=new HashMap<String,String>();
		String accessToken = SharePreUtil.getAccessToken();
		JDLog.i("MyJsonRequest", "本地缓存的accessToken:" + (accessToken != null ? "***" : "null"));
		// 将本地的token加入头中
		headerMap.put("access_token", accessToken);
		String pin = sp.getString("pin", "");
		String tgt = sp.getString("tgt", "");
		headerMap.put("pin", pin);
		headerMap.put("tgt", tgt);
		return headerMap;
	}


	@Override
	protected void deliverResponse(JSONObject response) {
		try {
			// getInt throws when code is absent or not convertible to int. The exception is caught
			// and the response is still delivered.
			int errr = response.getInt("code");
			if (errr == HttpCode.CODE_SESSION_FAIL) {
				Intent intent = new Intent("com.village.broadcast.session_fail");
				JDSendApp.getInstance().sendBroadcast(intent);
			} else if (errr == HttpCode.CODE_NO_PERMISSION) {
				Intent intent = new Intent("com.village.broadcast.permission_fail");
				//没有权限
				JDSendApp.getInstance().sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Every parsed response reaches the listener, including the 400 and 403 cases, after any
		// broadcast.
		mListener.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(
			NetworkResponse response) {
		Response<JSONObject> mJosnObject;
		try {

			// Runs for every successful network response. When the header is absent, null is
			// passed to SharePreUtil.setAccessToken.
			String accessToken = response.headers.get("access_token");
			SharePreUtil.setAccessToken(accessToken);
			JDLog.i("MyJsonRequest", "parseNetworkResponse-->>服务端返回的accessToken:" + (accessToken != null ? "***" : "null"));
			// The charset comes from the Content-Type header; Volley's parseCharset falls back to
			// ISO-8859-1 when none is given.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			mJosnObject = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// A bad encoding or a non-JSON body becomes a ParseError, which Volley routes to the
			// error listener instead of deliverResponse.
			mJosnObject = Response.error(new ParseError(e));
		} catch (JSONException je) {
			mJosnObject = Response.error(new ParseError(je));
		}
		return mJosnObject;
	}

}
