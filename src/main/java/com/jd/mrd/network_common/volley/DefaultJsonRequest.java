/*
 * Changes only the body: the content type declares JSON with the bean's charset, and the body is
 * the bodyMap written as one JSON object.
 */
package com.jd.mrd.network_common.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.jd.mrd.network_common.bean.HttpRequestBean;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 与 DefaultRequest 相同，但 bodyMap 以一个 JSON 对象作为请求体发送
 */
public class DefaultJsonRequest<T> extends DefaultRequest<T> {

	public DefaultJsonRequest(HttpRequestBean<T> bean, Response.Listener listener, Response.ErrorListener errorListener) {
		super(bean, listener, errorListener);
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + bean.getCharset();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// A null map sends no body, and an unsupported charset name also yields null instead of
		// throwing.
		if (bean.getBodyMap() == null)
			return null;
		try {
			return new JSONObject(bean.getBodyMap()).toString().getBytes(bean.getCharset());
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
