/*
 * Collects the parts of one request: a host that defaults to Configuration.HOST, a functionId,
 * ordered query parameters and optional JSON. creatFinalUrl joins the host, functionId and encoded
 * parameters. isPost only reports whether JSON was set.
 */
package com.jd.mrd.villagemgr.http;

import com.jd.mrd.common.util.Configuration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * cep 接口请求设置：creatFinalUrl() 得到 host + "/" + functionId + "?k=v&..."（GET 参数）。
 * 设置了 jsonParams 时按 POST 发送，jsonParams 作为表单参数。
 */
public class HttpSetting {
	private String host = Configuration.HOST;
	private String functionId = "";
	/**
	 * A LinkedHashMap keeps the parameters in the order they were put. Putting a key again
	 * replaces its value but keeps its first position.
	 */
	private Map<String, String> mapParams = new LinkedHashMap<String, String>();
	private JSONObject jsonParams;
	private boolean imgrequest;

	/** 前导的 "/" 可有可无 */
	public void setFunctionId(String functionId) {
		// Strips every leading slash, e.g. "//user/get" becomes "user/get", so the URL never has a
		// doubled slash after the host.
		while (functionId.startsWith("/")) {
			functionId = functionId.substring(1);
		}
		this.functionId = functionId;
	}

	public void putMapParams(String key, String value) {
		mapParams.put(key, value);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public JSONObject getJsonParams() {
		return jsonParams;
	}

	public void setJsonParams(JSONObject jsonParams) {
		this.jsonParams = jsonParams;
	}

	public boolean isPost() {
		return jsonParams != null;
	}

	public boolean isImgrequest() {
		return imgrequest;
	}

	/**
	 * 参数按 UTF-8 URL 编码；调用方已编码过的 %XX 原样保留，不会再编码一次。
	 */
	public String creatFinalUrl() {
		StringBuilder url = new StringBuilder(host).append('/').append(functionId);
		// The first parameter gets "?" and the rest get "&". With no parameters, the URL ends at
		// functionId.
		String sep = "?";
		for (Map.Entry<String, String> entry : mapParams.entrySet()) {
			url.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			sep = "&";
		}
		return url.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			// A null key or value becomes an empty string, so putMapParams("k", null) yields "k=".
			return "";
		}
		try {
			// Example: "a b" becomes "a+b". A pre-encoded "%E4" would first become "%25E4", and
			// the replacement turns it back into "%E4".
			return URLEncoder.encode(value, "UTF-8").replaceAll("%25([0-9A-Fa-f]{2})", "%$1");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
