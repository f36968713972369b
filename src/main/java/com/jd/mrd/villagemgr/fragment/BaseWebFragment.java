/*
 * Hosts a WebView. onCreateView inflates the layout, turns on hardware acceleration for the host
 * window, finds the WebView and applies its settings. It then reads the target URL from the host
 * activity's intent, using DEFURL when the extra is blank.
 */
package com.jd.mrd.villagemgr.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.R;

public class BaseWebFragment extends BaseFragment {
	private String TAG = getClass().getSimpleName();
	private View view;
	private WebView mWebView;
	private String gotourl = "";
	private static final String DEFURL = "http://m.shop.example";

	public static final String PARAM_URL = "paramurl";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.webview_fragment, container, false);
		getmActivity().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// initView must run first because setWebViewSetting dereferences mWebView, which stays
		// null until the view is found.
		initView();
		initParam();
		initData();
		setListener();
		return view;
	}

	private void initParam() {
		Intent intent = getmActivity().getIntent();
		// An extra that trims to an empty string falls back to DEFURL.
		gotourl = StringUtil.StrTrim(intent.getStringExtra(PARAM_URL));
		if ("".equals(gotourl)) {
			gotourl = DEFURL;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void setWebViewSetting() {
		// The settings enable JavaScript, DOM storage, the app cache, file access and plugins for
		// every page this WebView loads.
		WebSettings s = mWebView.getSettings();
		s.setUseWideViewPort(true);
		s.setJavaScriptEnabled(true);
		s.setDomStorageEnabled(true);
		s.setAppCacheEnabled(true);
		s.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 10 = 10,485,760 bytes, so the app cache is capped at 10 MiB.
		s.setAppCacheMaxSize(1024 * 1024 * 10);
		s.setAllowFileAccess(true);
		s.setPluginState(WebSettings.PluginState.ON);
	}

	@Override
	public void initView() {
		mWebView = (WebView) view.findViewById(R.id.wv_web);
		mWebView.setVisibility(View.VISIBLE);
		setWebViewSetting();
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
	}

}
