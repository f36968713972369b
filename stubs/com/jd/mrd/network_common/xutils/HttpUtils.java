// Stand-in for xUtils 2 (HttpUtils): sends requests and downloads files over HttpURLConnection;
// callbacks are delivered on the main looper.
package com.jd.mrd.network_common.xutils;

import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.xutils.http.HttpHandler;
import com.jd.mrd.network_common.xutils.http.RequestParams;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;
import com.jd.mrd.network_common.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

public class HttpUtils {
	private IHttpInterceptor interceptor;

	public void setInterceptor(IHttpInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method.name(), url, params, null, false, callBack);
		handler.start();
		return handler;
	}

	/** GET url into the file target; with autoResume an existing partial file is continued */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>("GET", url, null, new File(target), autoResume, callBack);
		handler.start();
		return handler;
	}
}
