/*
 * Shows the cart page inside a WebView, wrapped in a signed tracking redirect and, for later
 * navigations, in a login jump-token redirect. onCreateView clears all WebView cookies and calls
 * getRecordData to fill the tracking fields. initView sets up the WebView and its user agent,
 * builds the cart URL with region parameters, wraps it with getRecordUrl (which signs it via
 * getSign) and hands it to loadurl. MyWebViewClient sends every later navigation back through
 * loadurl or out to other apps and activities. The needToken flag, shared by loadurl and its
 * callback, keeps a token redirect from being requested twice in a row.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.fragment.BaseFragment;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.jd.mrd.villagemgr.utils.WebViewUtil;
import com.jd.mrd.villagemgr.view.TitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class HomeCartFragment extends BaseFragment{
	private View						mView				= null;								// VIEW
	private TitleView					mTitleView;										// 标题栏
	private WebView						mWebView;										// 主体加载区
	private ProgressBar					pbWebloading;									// WEBVIEW加载进度条
	/**
	 * When false, the next loadurl call loads its URL directly instead of asking for a jump token;
	 * the token callback sets it false just before loading the token URL, and loadurl sets it back
	 * to true once it has used it.
	 */
	private boolean needToken = true;
	private String uentry="";
	
	/**
	 * Tracking values written by getRecordData and read by getRecordUrl; time is taken when the
	 * view is created, so the signature built in initView carries that timestamp.
	 */
	private int channel;
	private Long time;
	private String tgid;
	private String tgpin;
	private int tgtype;
	private String toRmsUrl;
	
	/**
	 * Fills the fields that getRecordUrl signs and sends. It must run before initView builds the
	 * cart URL, since getRecordUrl reads tgid, tgpin, tgtype and uentry from here.
	 */
	private void getRecordData(){
		channel=12;
		time = System.currentTimeMillis();
		tgid = JDSendApp.getInstance().getUserInfo().getTgId();
		tgpin =JDSendApp.getInstance().getUserPin();
		// 无tgid时使用默认值
		if(TextUtils.isEmpty(tgid))tgid = "205331";
		// The three role checks are independent; if the current role matches none of them, tgtype
		// keeps its earlier value, which is 0 on the first call.
		if(JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_MANAGER")){
			tgtype = 10;//客户经理
		}
		if(JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_SPREADER_APP")){
			tgtype = 11;//推广员
		}
		
		if(JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("JDHELP_MANAGER_APP")){
			tgtype = 20;//京帮主
		}
		uentry = "0_520_0_1";
	}
	  /**
	   * Builds the request signature: each of the five values is hashed with MD5 and turned into
	   * 32 lowercase hex characters, the five digests are joined in the fixed order channel, time,
	   * tgid, tgtype, uentry, and that 160-character string is hashed again into a 32-character
	   * result. Any exception yields an empty signature instead of failing the caller.
	   */
	  private String getSign( String mchannel , String mtime, String mtgid, String mtgtype,String muentry){
	    	String  key = "";
	    	try {
	    		String cmenc = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(mchannel))));
	    	    String ctmenc = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(mtime) )));
	    		String ctgidenc = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(mtgid) )));
	    		String ctgtypeenc = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(mtgtype) )));
	    		String cuentryenc = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(muentry) )));
	    		key = new String(Hex.encodeHex(DigestUtils.md5(cmenc+ctmenc+ctgidenc+ctgtypeenc+cuentryenc)));
	    	} catch (Exception e) {
				e.printStackTrace();
				key = "";
			}
	    	return key;
	    }
	  /**
	   * Wraps url in the share.do tracking link. The target is form-encoded first and then has
	   * &sign= appended unencoded; because returnurl is the last parameter of the outer link, that
	   * trailing sign reads as a parameter of the outer link, not as part of returnurl. tgpin and
	   * tgid are Base64-encoded from their default-charset bytes. If anything throws, url is
	   * returned as last assigned, which may be the encoded target with sign but without the outer
	   * link.
	   */
	  private String getRecordUrl(String url){
		  try {
		  String sign =getSign(""+channel,""+time,tgid,""+tgtype,uentry);
          url = URLEncoder.encode(url, "UTF-8");
          url = url+"&sign="+sign;
          url = "http://rms.m.jd.com/xq/share.do"+"?channel="+channel+"&time="+time+"&tgpin="+new String(Base64.encodeBase64(tgpin.getBytes()))+"&tgid="+new String(Base64.encodeBase64(tgid.getBytes()))+"&tgtype="+tgtype+"&uentry="+uentry+"&returnurl="+url;
		  }catch(Exception e){
			e.printStackTrace();
		  }
          return url;
	  }
	
	/**
	 * Replaced in initView before any load, so this initial value is never passed to loadurl.
	 */
	private String gotourl = "http://sale.jd.com/m/act/235MTbQANWvF.html";

	@Override
	public void initData() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_cart_activity_layout, null);
		/*Remove cookies:<p/>清除之前遗留的cookies*/
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		
		getRecordData();
		return mView;
	}

	@Override
	public void initView() {
		mTitleView = (TitleView) mView.findViewById(R.id.titleView);
		mTitleView.getBackImage().setVisibility(View.INVISIBLE);
		mTitleView.setTitleName("购物车");
		pbWebloading = (ProgressBar) mView.findViewById(R.id.pb_webloading);
		mWebView = (WebView) mView.findViewById(R.id.wv_web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// The user agent becomes the app prefix, version name, OS release, device UUID and a fixed
		// network/wifi segment, separated by semicolons, followed by the WebView's default user
		// agent, which is read before it is overwritten.
		StringBuffer uaBuffer= new StringBuffer();
		uaBuffer.append("XIANGQIN_APP;android;");
		uaBuffer.append(StatisticsReportUtil.getSoftwareVersionName());
		uaBuffer.append(";");
		uaBuffer.append(android.os.Build.VERSION.RELEASE);
		uaBuffer.append(";");
		uaBuffer.append(StatisticsReportUtil.readDeviceUUID());
		uaBuffer.append(";");
		uaBuffer.append("network/wifi");
			uaBuffer.append(";");
			uaBuffer.append(mWebView.getSettings().getUserAgentString());
			mWebView.getSettings().setUserAgentString(uaBuffer.toString());
			// This base URL already contains '?', so the first branch always runs and the region
			// is appended with '&', giving e.g. ...?moduleType=&provinceId=P&cityId=C&countryId=D.
			gotourl = "http://p.m.jd.com/cart/cart.action?moduleType=";
			if(gotourl.contains("?"))gotourl+="&provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId()
				       +"&cityId="    + JDSendApp.getInstance().getCoperatinoMsg().getCityId()
				       +"&countryId=" + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
			else gotourl+="?provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId()
					       +"&cityId="    + JDSendApp.getInstance().getCoperatinoMsg().getCityId()
					       +"&countryId=" + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
			// The wrapped URL contains rms.m.jd.com/xq/share.do, so loadurl loads it directly
			// without requesting a jump token.
			gotourl = getRecordUrl(gotourl);
			loadurl(gotourl);
	}
	/**
	 * Loads url in the WebView, first passing it through a login jump-token redirect unless it is
	 * exempt. A URL is exempt when the previous call just produced a token URL (needToken false)
	 * or when it matches one of the listed sid, union, pay or share patterns; the exempt path also
	 * resets needToken to true.
	 */
	private void loadurl(final String url){
		//判断是否是京东推广页面
		if(!needToken || url.contains("sid=") || url.contains("click.union.jd.com")||url.contains("pay.m.jd.com/pay/index.html")||url.contains("rms.m.jd.com/xq/share.do")){
			needToken =true;
			mWebView.loadUrl(url);
		}else {
			WJLoginHelper wjLoginHelper = JDSendApp.getInstance().getLoginHelp();
            String tojson = "{\"action\":\"to\",\"to\":\"" + url + "\",\"app\":\"VillageManager\"}";
			// reqJumpToken answers through the callback; nothing loads until onSuccess, and onFail
			// and onError only log, leaving the current page in place.
			wjLoginHelper.reqJumpToken(tojson, new OnReqJumpTokenCallback() {

				@Override
				public void onSuccess(String jumpUrl, String tokenKey) {
					
					// Both values must be non-empty; otherwise the callback does nothing.
					if( !TextUtils.isEmpty(jumpUrl) && !TextUtils.isEmpty(tokenKey) ){
						StringBuffer sb = new StringBuffer();
						String urlju = url;
						try {
							// Region parameters are appended only when the URL has no &cityId=
							// yet, with '&' or '?' chosen by whether it already has a query, so a
							// URL that already carries them does not get them twice. The whole
							// result is then form-encoded so it can travel as the to parameter.
							if(!urlju.contains("&cityId="))
							if(urlju.contains("?")){
								urlju +="&provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId()
									       +"&cityId="    + JDSendApp.getInstance().getCoperatinoMsg().getCityId()
									       +"&countryId=" + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
							}else{
								urlju +="?provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId()
									       +"&cityId="    + JDSendApp.getInstance().getCoperatinoMsg().getCityId()
									       +"&countryId=" + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
							}
							urlju = URLEncoder.encode(urlju,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The token redirect has the form jumpUrl?wjmpkey=tokenKey&to=<encoded
						// target>.
						sb.append(jumpUrl).append("?").append("wjmpkey="+tokenKey).append("&to="+urlju);

						Log.d("xxxxx", "打通加载url-->>" + jumpUrl);
						// Set before loading so that the next loadurl call, such as one from
						// shouldOverrideUrlLoading during the redirect, loads directly instead of
						// requesting another token.
						needToken =false;
						if (mWebView != null) 
							mWebView.loadUrl(sb.toString());
					}
				}
				
				@Override
				public void onFail(FailResult failResult) {
					Log.v("xxxxx", "打通失败Code = " + (int) failResult.getReplyCode());
				}
				
				@Override
				public void onError(String errorMsg) {
					Log.v("xxxxx", "打通失败Error = " + errorMsg);
				}
			});
		}
	}
	@Override
	public void setListener() {
	}


	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url!=null&&url.contains("://")&&!url.startsWith("http")){
				AppUtils.startOtherApp(getmActivity(), url);
				return true;
			}else if(url.endsWith(".apk")){
				mWebView.loadUrl(url);
				return true;
			}
			// Pages for which WebViewUtil.isWhite is false, other than the order page, stay in
			// this WebView through loadurl and may get a jump token. All others open in
			// WebViewActivity with the same uentry used for tracking here.
			if(!WebViewUtil.isWhite(url)&& !url.contains("p.m.jd.com/norder/order.action")){
				loadurl(url);
			}else{
				Intent i = new Intent(getmActivity(),WebViewActivity.class);
				i.putExtra("paramurl", url);
				i.putExtra("paramtotype", 2);
				i.putExtra("uentry", "0_520_0_1");
				i.putExtra("SHARE_IMG_KEY", "http://apk.jd.com/static/appimg/villagemanager_logo.png");
				startActivity(i);
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is shown for every value below 100 and hidden at exactly 100.
			pbWebloading.setProgress(newProgress);
			if (newProgress == 100) {
				pbWebloading.setVisibility(View.GONE);
			} else {
				pbWebloading.setVisibility(View.VISIBLE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}
}
