/*
 * Hosts an online training site in a WebView that the user enters through a login jump token.
 * onCreate lays out the title bar and WebView and applies the WebView settings. It then writes
 * login-derived cookies for the training domain, asks the login helper for a jump token, and loads
 * the returned URL carrying the token and the encoded training URL. Back handling leaves the
 * screen only from a page under the training base URL; from any other page it restarts the token
 * flow. myView, myCallback and isFullScreenVideo are shared by the full-screen video methods,
 * which swap the WebView for the player view and back.
 */
package com.jd.mrd.villagemgr.page;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.project.activity.BaseWebPage;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DesUtil;
import com.jd.mrd.villagemgr.view.TitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

/**
 * 在线培训
 */
public class OnlineLearningActivity extends BaseWebPage {
	 
	/**
	 * Log tag used by the jump-token callbacks in loadDefaultUrl.
	 */
	private String TAG = getClass().getSimpleName();
	private SharedPreferences sp;
	private View mBackView ;
	private WebView mWebView;
	private TitleView mTitleView;
	
	private HashMap<String, String>map=new HashMap<String, String>();
	/**
	 * Held while a full-screen video is shown; both the repeat-show branch and
	 * onVideoHideCustomView call onCustomViewHidden on it and then clear it.
	 */
	private WebChromeClient.CustomViewCallback myCallback = null;
	private View myView = null; 
	/**
	 * True only between onChromShowCustomView and onVideoHideCustomView; onKeyDown checks it so
	 * that back closes the video before anything else.
	 */
	private boolean isFullScreenVideo;
	/**
	 * Base training address. goBack matches the current URL by prefix, so the query that
	 * gettrainUrl appends still counts as the training page.
	 */
	private static final String TRAINONLIN="http://train.village.example/exam/index/0";//在线培训
	/**
	 * Appends a fixed query to the base address, for example base +
	 * "?appSource=0&appId=123&remoteIp=" + the client IP. If building the query throws, the bare
	 * base address is returned.
	 */
	private String gettrainUrl(boolean isRealServer){
		String url2=TRAINONLIN;
		try {
			StringBuffer sb=new StringBuffer();
			sb.append("?appSource=0")
			.append("&appId=").append("123")
			.append("&remoteIp=").append(CommonUtil.getClientIpAddress());
			url2+=sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url2;
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_learning_activity);
		getWindow().setFlags(0x1000000, 0x1000000);
		// initView must come before initData, because setTrainCookie and loadDefaultUrl both use
		// mWebView.
		initView();
		initData();
        setListener();
	}
	/**
	 * Runs after initWebView from the base page. It turns on JavaScript, DOM storage and an app
	 * cache of up to 10*1024*1024 bytes with default cache mode.
	 */
	private  void setWebViewSetting() {
       	WebSettings setting = mWebView.getSettings();
		setting.setUseWideViewPort(true);
		setting.setJavaScriptEnabled(true);// 启用JS脚本
		setting.setDomStorageEnabled(true);
		setting.setAppCacheEnabled(true);
		setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		setting.setAppCacheMaxSize(10*1024*1024);  // 10M
		setting.setAllowFileAccess(true);
		setting.setPluginState(WebSettings.PluginState.ON);
	}
	private void initData(){
 	     // Cookies are written synchronously before the token request starts, so they are in place
 	     // when the jump URL later loads.
 	     setTrainCookie();
 		loadDefaultUrl();
 	}
	private void setListener() {
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	private void initView() {
  		mTitleView= (TitleView) findViewById(R.id.online_titleView);
  		mBackView = mTitleView.getBackImage();
		mWebView= (WebView) findViewById(R.id.online_learning_webview);
		mWebView.setVisibility(View.VISIBLE);
	    initWebView(mWebView);
        setWebViewSetting();
	}  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a video full screen, back only closes the video and consumes the key. Otherwise
		// goBack runs and the method still returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isFullScreenVideo){
				onVideoHideCustomView();
				return true;
			}
			goBack();
       	} 
		return false;
	}
	/**
	 * If mWebView is null the screen closes. If getUrl returns null, startsWith throws, the catch
	 * also closes the screen, and that covers a WebView that has loaded nothing yet.
	 */
	private void goBack() {
		if(mWebView==null){
			finish();
		}else {
		
			try {
				String url = mWebView.getUrl();
				  // On a training page, back leaves the screen. Anywhere else it reruns the whole
				  // token-jump load instead of stepping back through history.
				  if(url.startsWith(TRAINONLIN)){
					  finish();
				  }else{
					  loadDefaultUrl();
				  }
			} catch (Exception e) {
				finish();
			} 
		}
	}
	@Override
	public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
	}
	@Override
	public void onWebPageFinished(WebView view, String url) {}
	@Override
	public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
	@Override
	public void onChromShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
         // If a video callback is already held, this request only hides the earlier video and
         // returns without showing the new view.
         if(myCallback!=null){
            myCallback.onCustomViewHidden();
            myCallback = null;
            return;
        }
        // Enters landscape, hides the title bar, and puts the video view into the WebView's parent
        // in place of the WebView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        if(mTitleView != null) {
        	mTitleView.setVisibility(View.GONE);
        }
        ViewGroup parent =(ViewGroup)mWebView.getParent(); 
		parent.removeView(mWebView); 
		parent.addView(view); 
		myView = view; 
		myCallback = callback; 
		isFullScreenVideo = true;
	}

	@Override
	public void onChromHideCustomView() {
		onVideoHideCustomView();
	}
	  
	private void onVideoHideCustomView() {
		  // Does nothing unless a video view is shown, so repeated calls from the back key and the
		  // chrome hide event have no effect.
		  if (myView != null) {   
	            if(myCallback!=null){
	                myCallback.onCustomViewHidden();
	                myCallback = null;
	            }
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	            if(mTitleView != null) {
		        	mTitleView.setVisibility(View.VISIBLE);
	        	}
	            // The WebView is added back to whatever parent holds the video view, which is the
	            // parent it was removed from in onChromShowCustomView.
	            ViewGroup parent =(ViewGroup)myView.getParent(); 
				parent.removeView(myView); 
				parent.addView(mWebView); 
				myView =null;
				isFullScreenVideo = false;
	           
	        }
		  
	}
	
	@Override
	public void onChromeReceivedTitle(WebView view, String title) {
		if(mTitleView==null){
			mTitleView=(TitleView) findViewById(R.id.online_titleView); 
		}
 		// A null title is ignored, so the previous title stays.
 		if(mTitleView!=null&&title!=null){
			mTitleView.setTitleName(title);
		}
 	}
	/**
	 * Each call installs fresh web and chrome clients and sends the login helper a JSON request
	 * with action "to", the training URL and the app name. Success with a non-empty url and token
	 * loads url + "?wjmpkey=" + token + "&to=" + the encoded training URL. An empty url or token,
	 * a failure or an error is only logged, and the WebView keeps its current page.
	 */
	private  void loadDefaultUrl() {
		mWebView.setWebViewClient(new BaseWebViewClient());
		mWebView.setWebChromeClient(new BaseWebChromeClient());
		//须要去用户中心打通加载
		String trainUrl=gettrainUrl(ClientConfig.isRealServer);
		WJLoginHelper wjLoginHelper=JDSendApp.getInstance().getLoginHelp();
		   wjLoginHelper.reqJumpToken("{\"action\":\"to\",\"to\":\""+trainUrl+"\",\"app\":\"VillageManager\"}", new OnReqJumpTokenCallback() {
	            @Override
	            public void onSuccess(String url, String token) {
	                if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(token)){
	                	//打通后加载的url带上to=将要访问的url
	                	String urlju=trainUrl;
	                	try {
							urlju=URLEncoder.encode(urlju, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
	                    StringBuffer sb=new StringBuffer();
						sb.append(url).append("?").append("wjmpkey="+token)
						.append("&to="+urlju);
	                    Log.d(TAG, "打通加载url-->>"+url);
	                    // The callback arrives after the request, so mWebView is checked again
	                    // before loading.
	                    if(mWebView!=null){
	                    	mWebView.loadUrl(sb.toString());
	                    }
	                }else {
	                    //url或token为空时请求失败
	                    Log.d(TAG, "调用gw打通失败");
	                }
	            }
	            @Override
	            public void onFail(FailResult failResult) {
	                String code = "打通失败Code = " + (int) failResult.getReplyCode();
	                Log.v(TAG, code);
	            }
				@Override
				public void onError(String arg0) {
					 String code = "打通失败Error = " + arg0;
					Log.v(TAG, code);
				}
	        });
	}
	/**
	 * Builds the cookie values from the logged-in user. The pin is DES-encrypted and then
	 * URL-encoded, the role is the MD5 of the trimmed pin joined to the trimmed current role, and
	 * the real name is URL-encoded. Each value is then written as "key=value" for the training
	 * domain.
	 */
	private void setTrainCookie(){
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
		String ck_village_pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(),"DES_KEY_PLACEHOLDER");
		String pin=null;
 		try {
 			pin = URLEncoder.encode(ck_village_pin, "utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
   		HashMap<String, String>map=new HashMap<String, String>();
   		map.put("ck_village_pin", pin);
   		map.put("ck_village_key", JDSendApp.getInstance().getTgt());
		String role = StringUtil.StrTrim(JDSendApp.getInstance().getUserPin())+StringUtil.StrTrim(JDSendApp.getInstance().getRoleAndAuth().getCurRole());
		role=StringUtil.stringToMD5(role);
		map.put("ck_village_role",role);
		try {
			// If reading or encoding the name throws, the ck_village_name entry is left out and
			// the other cookies are still written.
			map.put("ck_village_name", URLEncoder.encode(StringUtil.StrTrim(JDSendApp.getInstance().getUserInfo().getRealName()),"utf-8"));
		} catch (Exception e2) { 
		   e2.printStackTrace();
		}
		map.put("ck_village_appid", "123");
   		map.put("ck_village_tgid",JDSendApp.getInstance().getUserInfo().getTgId());
		map.put("ck_village_sourceid", "8");
		
	    String domain = ".village.example/";
	    CookieManager cookieManager = CookieManager.getInstance();  
        cookieManager.setAcceptCookie(true);
        // Cache and history are cleared before the first load, so the page is fetched fresh and
        // back history starts empty.
        mWebView.clearCache(true);
        mWebView.clearHistory();
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			String cookie = key + "=" + value;
    		cookieManager.setCookie(domain, cookie);
		}
		// Pushes the cookies just set to the cookie store before the token-jump load reads them.
		cookieSyncManager.sync();
	}
}
