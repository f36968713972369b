/*
 * Holds one request's URL, method, result type and listener, which JDHttpRequest reads on its
 * worker thread. The type stays null unless setType is called, and then no bitmap is decoded.
 */
package com.jd.mrd.common.http;

/**
 * 一次http请求的设置：地址、方法、结果类型与回调
 */
public class HttpRequestSetting {

	public enum TYPE {
		IMAGE
	}

	private String url;
	private boolean isPost;
	private TYPE type;
	private JDHttpRequest.IHttpTaskListener listener;

	public HttpRequestSetting(String url, boolean isPost, JDHttpRequest.IHttpTaskListener listener) {
		this.url = url;
		this.isPost = isPost;
		this.listener = listener;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	String getUrl() {
		return url;
	}

	boolean isPost() {
		return isPost;
	}

	TYPE getType() {
		return type;
	}

	JDHttpRequest.IHttpTaskListener getListener() {
		return listener;
	}
}
