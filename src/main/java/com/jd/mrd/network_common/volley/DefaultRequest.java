/*
 * Builds a Volley request from a HttpRequestBean, with caching off and the bean's tag set for
 * cancelling. Volley parses on a worker thread and delivers on the main thread. The result is
 * always the response text cast to T, whatever T is declared as.
 */
package com.jd.mrd.network_common.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jd.mrd.network_common.Management.VolleyManagement;
import com.jd.mrd.network_common.bean.HttpRequestBean;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求：headerMap 作为请求头，POST 时 bodyMap 作为表单参数，返回原始字符串
 */
public class DefaultRequest<T> extends Request<T> {
	protected HttpRequestBean<T> bean;
	private Response.Listener listener;

	public DefaultRequest(HttpRequestBean<T> bean, Response.Listener listener, Response.ErrorListener errorListener) {
		super(VolleyManagement.getMethod(bean.getMethod()), bean.getUrl(), errorListener);
		this.bean = bean;
		this.listener = listener;
		setTag(bean.getTag());
		setShouldCache(false);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (bean.getHeaderMap() != null) {
			for (Map.Entry<String, String> entry : bean.getHeaderMap().entrySet()) {
				// Entries with a null value are left out, and a null headerMap yields an empty
				// map.
				if (entry.getValue() != null)
					headers.put(entry.getKey(), entry.getValue());
			}
		}
		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map as a form body only for methods that carry one, such as POST.
		return bean.getBodyMap();
	}

	@Override
	protected String getParamsEncoding() {
		return bean.getCharset();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String str;
		try {
			// Prefers the charset named in the response's Content-Type and falls back to the
			// bean's charset; for example, bytes labelled charset=GBK decode as GBK even when the
			// bean says UTF-8.
			str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, bean.getCharset()));
		} catch (UnsupportedEncodingException e) {
			str = new String(response.data);
		}
		return Response.success((T) str, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
