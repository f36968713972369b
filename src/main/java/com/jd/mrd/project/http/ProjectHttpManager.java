/*
 * Static entry points for the app's network calls. getJSFWGURL and getJSFAppID choose test or
 * production values from the same ClientConfig.isRealServer flag. initJsfHttpRequestBean combines
 * those values with the service details into a configured JSFHttpRequestBean, which the caller
 * must still dispatch. feedback and loadImage build their own beans and pass them straight to
 * BaseManagment, while getGotoUrl turns a gateway result into a redirect URL.
 */
package com.jd.mrd.project.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.jd.jdsdk.R;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.project.entity.GatewayResult;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class ProjectHttpManager  {
	
	private static Context mContext;
	private static String TAG  = ProjectHttpManager.class.getSimpleName();
	public static HashSet<String> tagSet = new HashSet<String>();
	/** 平台交互url*/
	public static final String SAFWG_URL = "http://gateway.example/mvc/safHttpGWP";
	
	// jsf_token 传""
	public static final String JSF_TOKEN = "";
	public static final String JSF_ALIAS = "AFS:1.0.0";
	
	private static final String TEST_JSFWG_URL_STRING = "http://192.168.157.146:8018/mvc/jsfHttpGWP";
	private static final String TEST_SAFWG_URL_STRING = "http://192.168.157.146:8018/mvc/safHttpGWP";
	private static final String SAFWG_URL_STRING ="http://gateway.example/mvc/safHttpGWP";
	private static final String JSFWG_URL_STRING ="http://gateway.example/mvc/jsfHttpGWP";
	/** 提交反馈的ＵＲＬ*/
	private static final String URL_FEEDBACK = "http://feedback.example/feedback/submit";
	
	public static final String GW_TOKEN = "$gw_token$";

	/** 获取平台JSFWG接口的URL*/
	public static final String getJSFWGURL() {
		// The flag is read on every call, so a change to it takes effect on the next bean built.
		if (ClientConfig.isRealServer) {
			return JSFWG_URL_STRING;
		} else {
			return TEST_JSFWG_URL_STRING;
		}
	}
	
	private static final String JSF_APPID_TEST = "4556";
	private static final String JSF_APPID_ONLINE = "8176";
	public static String getJSFAppID()
	{
		// This must follow the same flag as getJSFWGURL so that the app ID matches the gateway
		// being called.
		if (ClientConfig.isRealServer) {
			return  JSF_APPID_ONLINE;
		}
		else {
			return JSF_APPID_TEST;
		}
	}
	/** 反馈
	 * @param tag
	 * @param iHttpCallBack
	 * @param isLove 	满意度
	 * @param feedback_type 反馈类型
	 * @param feedbackContent 反馈描述
	 * */
	public static void feedback(Context tag,
			IHttpCallBack iHttpCallBack, String isLove, 
			String feedback_type, String feedbackContent) {
    	HashMap<String, String> bodyMap = new HashMap<String, String>();
    	bodyMap.put("isLove", isLove);
    	bodyMap.put("feedbackType", feedback_type);
    	bodyMap.put("feedbackContent", feedbackContent);
    	// Assumes the user is logged in: the helper is dereferenced without a null check, so a
    	// null helper throws NullPointerException.
    	WJLoginHelper loginHelper = JDSendApp.getInstance().getLoginHelp();
    	bodyMap.put("userAccount", loginHelper.getPin());
    	bodyMap.put("osName", "android");
    	// The Context argument is used both for the package and app-name lookups and as the
    	// context passed to perHttpRequest.
    	bodyMap.put("appId", tag.getPackageName());
    	bodyMap.put("appName", tag.getResources().getString(R.string.app_name));
    	bodyMap.put("deviceModel", android.os.Build.MODEL);
    	
    	// This is a plain HttpRequestBean, so none of BaseHttpRequestBean's credential headers are
    	// attached.
    	HttpRequestBean<ResultDto> bean = new HttpRequestBean<ResultDto>(ResultDto.class);
    	bean.setUrl(URL_FEEDBACK);
    	bean.setMethod(NetworkConstant.HttpMethod.POST);
    	bean.setBodyMap(bodyMap);
    	bean.setCallBack(iHttpCallBack);
    	bean.setTag(URL_FEEDBACK);
    	// Type 100 matches the JSF beans below; image loads use 101.
    	bean.setType(100);
    	
    	BaseManagment.perHttpRequest(bean, tag);
    	
    }
	
	public static void sendHttpRequest()
	{
		
	}
	
	/**
	 * 根据网关返回结果得到要跳转页面的url
	 * 
	 * @param gw
	 * @param urlto
	 * @return
	 */
	public static String getGotoUrl(GatewayResult gw, String urlto) {
		String resultUrl = "";
		// Returns "" whenever gw is null or its code, after StrTrim, is not "0".
		if (gw == null
				|| !"0".equals(StringUtil.StrTrim(gw.getCode()))) {
			// 验证失败
			Log.d(TAG, "ProjectHttpManager.getGotoUrl()----->>网关校验失败");
			return resultUrl;
		}

		// 验证成功
		String tokenkey = StringUtil.StrTrim(gw.getTokenKey());
		String url = StringUtil.StrTrim(gw.getUrl());
		// A usable result needs both the tokenKey and the base url; if either is empty, the result
		// is "". Example: url "u", tokenKey "k" and urlto "t" are passed to mergerUrlAndParams as
		// u with to=t and tokenKey=k.
		if ("".equals(tokenkey) || "".equals(url)) {
			return resultUrl;
		}

		Map<String, String> keyValuess = new HashMap<String, String>();
		keyValuess.put("to", urlto);
		keyValuess.put("tokenKey", tokenkey);
		resultUrl = CommonUtil.mergerUrlAndParams(url, keyValuess);
		return resultUrl;
	}
	
	/**
	 * 初始化JSF接口请求设置项
	 * 
	 * @param bean
	 *            初始化对象
	 * @param service
	 *            JSF接口名
	 * @param alias
	 *            JSF别名
	 * @param method
	 *            JSF服务方法
	 * @param param
	 *            JSF参数
	 * @param gwAuthType
	 *            （0：默认值）, 1 or delay
	 * @param callBack
	 */
	public static void  initJsfHttpRequestBean(
			JSFHttpRequestBean<ResultDto> bean,
			String service, String alias, 
			String method, String param,
			String gwAuthType, IHttpCallBack callBack) {
		
		// Sets the URL again from the flag at call time, overriding the value chosen at
		// construction.
		bean.setUrl(getJSFWGURL());
		bean.setMethod(NetworkConstant.HttpMethod.POST);
		bean.setCallBack(callBack);
		bean.setType(100);
		
		bean.setJsf_service(service);
		bean.setJsf_alias(alias);
		bean.setJsf_appId(ProjectHttpManager.getJSFAppID());
		bean.setJsf_method(method);
		bean.setJsf_param(param);
		bean.setJsf_token(ProjectHttpManager.JSF_TOKEN);
		bean.setGwAuthType(gwAuthType);
		
		// These two calls must come after the setters above, because both copy the jsf fields into
		// the maps. Passing null means defaults only, with no extra body or header entries.
		bean.setBodyMap(null);
		bean.setHeaderMap(null);
	}
	
	 	/**
		 * 加载图片，url为空时不加载
		 * @param context
		 * @param imageUrl 图片的网络路径
		 * @param imageView 显示图片的视图
		 */
		public static void loadImage( Context context,String imageUrl, ImageView imageView) {
			
			// A blank URL is skipped and the ImageView is left unchanged. The same drawable serves
			// as both placeholder and error image, and the load uses no callback and no dialog.
			if (!(("").equals(StringUtil.StrTrim(imageUrl)))) {

				ImageRequestBean<Bitmap> image = new ImageRequestBean<Bitmap>(Bitmap.class);
				image.setImageView(imageView);
				image.setType(101);
				image.setCallBack(null);
				image.setUrl(imageUrl);

				image.setShowDialog(false);
				image.setDefaultImageID(com.jd.mrd.villagemgr.R.drawable.default_loading_icon);
				image.setErrorImageID(com.jd.mrd.villagemgr.R.drawable.default_loading_icon);

				BaseManagment.loadImage(image,context);
			}
		}
}
