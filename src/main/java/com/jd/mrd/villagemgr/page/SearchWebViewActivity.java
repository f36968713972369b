/*
 * Runs a web view screen for search on top of WebViewActivity, using its own WebViewClient to
 * route every link. Links with another scheme go to another app, product pages open through the
 * Kepler web view, .apk links load directly in mWebView, and all others go through loadurl. Page
 * tracking for "sousuoall" begins in onCreate and ends in onResume.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.util.Log;

import com.jd.mrd.villagemgr.utils.AppUtils;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.StatService;

public class SearchWebViewActivity extends WebViewActivity {
	private static final String TAG = "SearchWebViewActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.trackBeginPage(this,"sousuoall");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this,"sousuoall");
	}

	@Override
	protected WebViewClient getWebViewClient() {
		return new MyWebViewClient();
	}
	
	private class MyWebViewClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished--url-->"+url);
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "shouldOverrideUrlLoading----------------->>"+url);
			// A URL containing "://" that does not begin with "http" (so http and https both stay
			// here) is handed to AppUtils.startOtherApp.
			if(url != null && url.contains("://")&& !url.startsWith("http")){
				AppUtils.startOtherApp(SearchWebViewActivity.this,url);
			} else {
				if(url.contains("item.m.jd.com")) {
					//强制更改一下url 传oldid 标记商详为老接口方式
					if(url.contains("sid=")) {
						// Replaces every "sid=" in the URL; for example, "...?sid=abc" becomes
						// "...?oldid=abc".
						url = url.replace("sid=", "oldid=");
					}
					try {
						KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, " 第三方自定义 统计7");
					} catch (KeplerBufferOverflowException e) {
						e.printStackTrace();
					}
				} else if(url.endsWith(".apk")){
					mWebView.loadUrl(url);
				} else {
					loadurl(url);
				}
			}
			// Returns true for every URL, so the web view never loads a link on its own; each
			// branch above does its own handling.
			return true;
		}
	}
}
