/*
 * Shows a web page in a full activity with a title bar, loading the URL passed in the PARAM_URL
 * extra, or DEFURL when that is blank. onCreate builds the views, registers the WebView with
 * BaseWebPage and applies its settings. It then reads the URL, attaches the base clients and loads
 * the page, and finally wires the back and close buttons; the URL must be read before loading. The
 * back key and the back button step through the web history and close the activity only on the
 * first page. Received page titles go to the title bar, and the other base hooks are left empty.
 */
package com.jd.mrd.project.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;

public class H5WebPageActivity extends BaseWebPage {

    protected TitleView mTitleView;
    /**
     * The same view is registered with BaseWebPage through initWebView, and is kept here because
     * the base field is private.
     */
    protected WebView mWebView;
    private String TAG = this.getClass().getSimpleName();
    private View mBackView;
    private String gotourl ="";
    private static final String DEFURL="http://m.portal.example";
	public static final String PARAM_URL="paramurl";
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5webpage_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initView();

        initParam();

        initData();

        setListener();
    }
	private void initParam(){
		// A trimmed value equal to the empty string falls back to DEFURL.
		gotourl=StringUtil.StrTrim(getIntent().getStringExtra(PARAM_URL));
		if ("".equals(gotourl)) {
			gotourl=DEFURL;
		}
	}
    protected void setWebViewSetting() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // App cache limit of 1024*1024*10 = 10,485,760 bytes.
        webSettings.setAppCacheMaxSize( 1024*1024*10);
        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    private void initData() {
        loadDefaultUrl();
    }

    private void setListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTitleView.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        mTitleView = ((TitleView) this.findViewById(R.id.titleView));
        mBackView = mTitleView.getBackImage();
        mWebView = (WebView) findViewById(R.id.wv_web);
        mWebView.setVisibility(View.VISIBLE);
        initWebView(mWebView);
        setWebViewSetting();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;

            default:
                break;
        }
        // Returns false for every key without calling super, after back has been handled by
        // goBack.
        return false;

    }
    private void goBack(){
        if (mWebView.canGoBack()) {// 当webview不是处于第一页面时，返回上一个页面
            // Once the user has navigated, the close button is shown so they can leave without
            // stepping back through every page.
            mTitleView.getCloseImage().setVisibility(View.VISIBLE);
            mWebView.goBack();
        } else {// 等于第一页面时，退出H5界面
            finish();
        }
    }
    @Override
    public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
    }

    @Override
    public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onChromShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onChromHideCustomView() {
    }

    @Override
    public void onChromeReceivedTitle(WebView view, String title) {
        if (mTitleView == null) {
            // Falls back to a lookup by a different id when mTitleView is not set yet; a null
            // title leaves the bar unchanged.
            mTitleView = ((TitleView) this.findViewById(R.id.online_titleView));
        }
        if (mTitleView != null && title != null) {
            mTitleView.setTitleName(title);
        }
    }

    private void loadDefaultUrl() {
        // Clients are attached before loadUrl so that the first page's events already reach the
        // base callbacks and the loading dialog.
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.setWebChromeClient(new BaseWebChromeClient());
        mWebView.loadUrl(gotourl);

    }


}
