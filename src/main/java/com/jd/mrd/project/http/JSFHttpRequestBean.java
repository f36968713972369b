/*
 * Request bean for the JSF gateway. The jsf_* fields and gwAuthType describe one service call, and
 * setBodyMap and setHeaderMap copy their current values into new body and header maps. Because the
 * maps are built at call time, every setter must run before those two calls, as
 * initJsfHttpRequestBean does. Responses are passed through without parsing.
 */
package com.jd.mrd.project.http;

import android.util.Log;

import com.jd.mrd.network_common.Interface.IHttpParseObject;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.villagemgr.JDSendApp;

import java.util.HashMap;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class JSFHttpRequestBean<T> extends HttpRequestBean<T> implements IHttpParseObject<String>{
	/** jsf信息结构体*/
	protected String jsf_service = "";
    protected String jsf_alias = "";
    protected String jsf_method = "";
    protected String jsf_appId = "";
    protected String jsf_param = "";
    protected String jsf_token = "";
    
    // gwAuthType ,可传 1 or delay; 默认值 0
    protected String gwAuthType = "0";
	public JSFHttpRequestBean()
	{
		super();
		// ClientConfig.isRealServer fixes the gateway URL at construction.
		setUrl(ProjectHttpManager.getJSFWGURL());
		setParseObject(this);
	}
	public String getGwAuthType() {
		return gwAuthType;
	}
	public void setGwAuthType(String gwAuthType) {
		this.gwAuthType = gwAuthType;
	}
	public String getJsf_service() {
		return jsf_service;
	}
	public void setJsf_service(String service) {
		this.jsf_service = service;
	}
	public String getJsf_alias() {
		return jsf_alias;
	}
	public void setJsf_alias(String alias) {
		this.jsf_alias = alias;
	}
	public String getJsf_method() {
		return jsf_method;
	}
	public void setJsf_method(String method) {
		this.jsf_method = method;
	}
	public String getJsf_appId() {
		return jsf_appId;
	}
	public void setJsf_appId(String appId) {
		this.jsf_appId = appId;
	}
	public String getJsf_param() {
		return jsf_param;
	}
	public void setJsf_param(String param) {
		this.jsf_param = param;
	}
	public String getJsf_token() {
		return jsf_token;
	}
	public void setJsf_token(String token) {
		this.jsf_token = token;
	}
	
	@Override
	public void setBodyMap(HashMap<String, String> bodyMap) {
		// The fixed client fields go in first and caller entries are merged after them, so a
		// caller key such as "param" replaces the field value.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("service", jsf_service);
		map.put("method", jsf_method);
		map.put("alias",  jsf_alias);
		map.put("appId", jsf_appId);
		map.put("param", jsf_param);
		map.put("ticket", "");
		map.put("client", "android");
		map.put("osVersion", "4.1");
		map.put("clientVersion", "1.0");
		map.put("uuid", "123456");
		map.put("appName", "com.jd.mrd");
		map.put("networkType", "");
		map.put("clientIp", "1");
		map.put("area", "8");
		// A null map adds nothing beyond the defaults.
		if (bodyMap != null)
		{
			map.putAll(bodyMap);
		}
		super.setBodyMap(map);
		
		Log.i("bodymap", "---------------->"+map.toString());
	}
	@Override
	public void setHeaderMap(HashMap<String, String> headerMap) {
		HashMap<String, String> map = new HashMap<String, String>();
		// No token header is sent when the token is null or empty, which is the case with
		// ProjectHttpManager.JSF_TOKEN.
		if (jsf_token != null && !"".equals(jsf_token))
		{
			map.put("token", jsf_token);
		}
		WJLoginHelper loginHelper = JDSendApp.getInstance().getLoginHelp();
		// If there is no login helper, the pin and wsKey headers are simply left out.
		if (loginHelper != null)
		{
			map.put("pin", loginHelper.getPin());
			map.put("wsKey", loginHelper.getA2());
		}
		if (gwAuthType != null && !"0".equals(gwAuthType))
		{
			// gwAuthType ,可传 1 or delay; 默认值 0
			map.put("gwAuthType", gwAuthType);
		}
		if (headerMap != null)
		{
			map.putAll(headerMap);
		}
		super.setHeaderMap(map);
		// 只打印键名，避免凭据进入日志
		Log.i("HeaderMap", "---------------->"+map.keySet().toString());
	}
	@Override
	public String parseObject(String resultString) {
		// The string is returned unchanged; unlike BaseHttpRequestBean, there is no code check.
		return resultString;
	}
}
