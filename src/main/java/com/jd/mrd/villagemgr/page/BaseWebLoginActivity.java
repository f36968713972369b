/*
 * Hosts a WebView page whose target URL and title come from the "defurl" and "paramtitle" intent
 * extras, and opens the target through a jump token from the login SDK. onCreate runs initParam,
 * initView, initData, then setListener. Parameters must be read before the title is shown and the
 * URL loaded, and initView must assign mWebView before setMyCookie and loadDefaultUrl use it.
 * Subclasses can fill urlMap in setCookieUrlMap, and those pairs are written as cookies before the
 * first load. The back key and the back image both step back through WebView history and finish
 * the activity when none is left.
 */
package com.jd.mrd.villagemgr.page;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.project.activity.BaseWebPage;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

public class BaseWebLoginActivity extends BaseWebPage
{
	/**
	 * Uses the runtime class name, so log lines written from a subclass carry the subclass's name.
	 */
	private String TAG = getClass().getSimpleName();
	protected WebView mWebView;
	
	private TitleView mTitleView;
	private View mBackView;
	
	private SharedPreferences sp;
	
	/** 进入参数 url */
	public static final String PARAM_DEFURL = "defurl";
	/**
	 * Cookie name/value pairs that setMyCookie writes; it stays empty unless a subclass overrides
	 * setCookieUrlMap, and then no cookie is set.
	 */
	protected HashMap<String, String> urlMap = new HashMap<String, String>();
	/** 进入参数 title */
	public static final String PARAM_TITLE = "paramtitle";
	
	/**
	 * Defaults used when the intent extras give nothing usable; initParam overwrites them before
	 * initView and initData read them.
	 */
	protected String defUrl = "http://m.jd.com/";
	protected String defTitle = "乡亲";
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_web_activity);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		initParam();
		initView();
		initData();
		setListener();
	}
	
	private void initParam()
	{
		String url = StringUtil.StrTrim(getIntent().getStringExtra(PARAM_DEFURL));
		// Only a StrTrim result other than the empty string replaces defUrl; any other result
		// keeps the field's initial value.
		if (!"".equals(url))
		{
			defUrl = url;
		}
		
		String title = StringUtil.StrTrim(getIntent().getStringExtra(PARAM_TITLE));
		if (!"".equals(title))
		{
			defTitle = title;
		}
	}
	
	/**
	 * 
	 * @Description: 设置WebView属性
	 */
	private void setWebViewSetting()
	{
		// 设置webview屏幕适配
		WebSettings settings = mWebView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);// 设置支持Javascript
		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
		settings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓存数量10M
		settings.setAllowFileAccess(true);
		settings.setPluginState(WebSettings.PluginState.ON); // 支持插件
	};
	
	private void initData()
	{
		// Cookies are set, and cache and history cleared, before loadDefaultUrl issues the first
		// request.
		setMyCookie();// 设置基础的cookie
		loadDefaultUrl();
	}
	
	private void setListener()
	{
		mBackView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				goBack();
			}
		});
	}
	
	private void initView()
	{
		mTitleView = (TitleView) findViewById(R.id.base_titleView);
		mTitleView.setTitleName(defTitle);
		mBackView = mTitleView.getBackImage();
		
		mTitleView.getCloseImage().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		
		mWebView = (WebView) findViewById(R.id.base_webview);
		
		mWebView.setVisibility(View.VISIBLE);
		
		// 工具类初始化
		initWebView(mWebView);
		// Reads mWebView, so it has to follow the findViewById assignment above.
		setWebViewSetting();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// super.onKeyDown is never called, so the back key is handled only by goBack, and every
		// key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
		}
		return false;
	}
	
	private void goBack()
	{
		if (mWebView.canGoBack())
		{
			// Once the user has moved inside the page, the close image is shown so the whole page
			// can be left in one tap instead of stepping back.
			mTitleView.getCloseImage().setVisibility(View.VISIBLE);
			mWebView.goBack();
		}
		else
		{
			finish();
		}
	}
	
	// webview 状态的相关
	@Override
	public void onWebPageStarted(WebView view, String url, Bitmap favicon)
	{
	}
	
	@Override
	public void onWebPageFinished(WebView view, String url)
	{
	}
	
	@Override
	public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
	}
	
	@Override
	public void onChromShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
	{
		
	}
	
	@Override
	public void onChromHideCustomView()
	{
	}
	
	@Override
	public void onChromeReceivedTitle(WebView view, String title)
	{
		// The title bar is looked up again if this callback arrives while mTitleView is still
		// null; a null page title leaves the current title in place.
		if (mTitleView == null)
		{
			mTitleView = (TitleView) findViewById(R.id.base_titleView);
		}
		
		if (mTitleView != null && title != null)
		{
			mTitleView.setTitleName(title);
		}
	}
	
	// ///// 网络加载模块///////
	
	/**
	 * 添加默认URL请求
	 */
	private void loadDefaultUrl()
	{
		// Both clients are installed before any loadUrl call so that the first page's events reach
		// them.
		mWebView.setWebViewClient(new BaseWebViewClient());
		mWebView.setWebChromeClient(new BaseWebChromeClient());
		
		WJLoginHelper wjLoginHelper = JDSendApp.getInstance().getLoginHelp();
		
		// The request is a JSON string with action "to", the target defUrl and the app name; the
		// callback below decides which URL is actually loaded.
		wjLoginHelper.reqJumpToken("{\"action\":\"to\",\"to\":\"" + defUrl + "\",\"app\":\"VillageManager\"}", new OnReqJumpTokenCallback()
		{
			
			@Override
			public void onSuccess(String jumpUrl, String tokenKey)
			{
				// Both values must be non-empty; otherwise only a log line is written and nothing
				// is loaded, unlike onFail and onError, which fall back to defUrl.
				if (!TextUtils.isEmpty(jumpUrl) && !TextUtils.isEmpty(tokenKey))
				{
					String urlju = defUrl;
					try
					{
						urlju = URLEncoder.encode(urlju, "utf-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
					
					StringBuffer sb = new StringBuffer();
					sb.append(jumpUrl).append("?");
					// The result has the form jumpUrl?wjmpkey=<tokenKey>&to=<encoded target>.
					sb.append("wjmpkey=" + tokenKey).append("&to=" + urlju); // to参数需urlencode，前面的&用来分割两个参数
					
					Log.d(TAG, "打通加载url-->>" + jumpUrl);
					if (mWebView != null)
					{
						mWebView.loadUrl(sb.toString());
					}
				}
				else
				{
					Log.d(TAG, "调用gw打通失败");
				}
				
			}
			
			@Override
			public void onFail(FailResult failResult)
			{
				Log.v(TAG, "打通失败Code = " + failResult.getReplyCode());
				if (mWebView != null)
				{
					// Without a token the target is loaded directly, and onError does the same.
					mWebView.loadUrl(defUrl);
				}
			}
			
			@Override
			public void onError(String error)
			{
				Log.v(TAG, "打通失败Error = " + error);
				if (mWebView != null)
				{
					mWebView.loadUrl(defUrl);
				}
			}
		});
		
	}
	
	/**
	 * Turns on cookie acceptance, clears cache and history, asks setCookieUrlMap for pairs, writes
	 * each one as "key=value" for ".jd.com/", then syncs. setCookieUrlMap must run before the loop
	 * because the loop reads urlMap.
	 */
	protected void setMyCookie()
	{
		// 同步cookie
		CookieSyncManager ckSyncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		
		cookieManager.setAcceptCookie(true);
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// 设置cookie的键值对
		setCookieUrlMap();
		// 设置具体的MAP值对应的cookie
		for (Iterator<Map.Entry<String, String>> iter = urlMap.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry<String, String> entry = iter.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			cookieManager.setCookie(".jd.com/", key + "=" + value);
		}
		ckSyncManager.sync();
	}
	
	/**
	 * 子类可重写，向urlMap中填入cookie键值对
	 */
	protected void setCookieUrlMap()
	{
	}
}
