/*
 * Plain bean whose three string fields are filled through setters; code is text, so success is a
 * string comparison.
 */
package com.jd.mrd.project.entity;

/**
 * 网关校验结果：code 为 "0" 时用 url 和 tokenKey 拼跳转地址
 */
public class GatewayResult {
	/**
	 * Null when never set.
	 */
	private String code;
	private String tokenKey;
	private String url;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTokenKey() {
		return tokenKey;
	}

	public void setTokenKey(String tokenKey) {
		this.tokenKey = tokenKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
