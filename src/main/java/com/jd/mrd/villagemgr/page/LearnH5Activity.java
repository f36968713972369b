/*
 * Shows a web page in a WebView under a title bar, loading the URL from the PARAM_URL extra or
 * DEFURL when that extra is blank. onCreate wires things in order: initView finds the views and
 * configures the WebView, initParam reads the URL, initData attaches the clients and loads it, and
 * setListener hooks up the back and close buttons. The page's title replaces the title bar text as
 * it arrives. The right-hand button marks the guide as seen and then checks login, leading either
 * to role validation or to the login screen.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.project.inf.IProjectLoginCallBack;
import com.jd.mrd.project.util.LoginUtils;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.LoginProcessUtils;
import com.jd.mrd.villagemgr.view.TitleView;

import org.json.JSONObject;

public class LearnH5Activity extends JdActivity {

    private String TAG = getClass().getSimpleName();
    protected TitleView mTitleView;
    private WebView mWebView;
    private View mBackView;
    public static final String PARAM_URL = "paramurl";
    private String gotourl = "";
    private static final String DEFURL = "http://m.jd.com";
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5webpage_activity);
        getWindow().setFlags(16777216, 16777216);
        needLoadOnStart = false;
        initView();
        initParam();
        initData();
        setListener();
    }

    private void initParam() {

        // The trimmed extra is compared with the empty string, so an extra that trims to empty
        // falls back to DEFURL.
        gotourl = StringUtil.StrTrim(getIntent().getStringExtra(PARAM_URL));
        if ("".equals(gotourl)) {
            gotourl = DEFURL;

        }
    }


    /**
     * Enables JavaScript, DOM storage, an app cache capped at 10 MB (10 * 1024 * 1024 bytes) and
     * file access, so pages can run scripts and keep local data.
     */
    protected void setWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(-1);
        settings.setAppCacheMaxSize(10 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    public Object parser(JSONObject jsonObject) {
        return null;
    }

    @Override
    protected void onBindView(Object obj) {

    }

    private void initData() {
        // 加载默认的页面地址
        loadDefaultUrl();

    }

    private void setListener() {
        // mBackView is assigned in initView, so this must run after it, as onCreate orders.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mTitleView.getCloseImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LearnH5Activity.this.finish();
            }
        });
        
    }

    private void initView() {

        mTitleView = (TitleView) findViewById(R.id.titleView);
        mBackView = mTitleView.getBackImage();
        
        mWebView = (WebView) findViewById(R.id.wv_web);
        mWebView.setVisibility(View.VISIBLE);
        setWebViewSetting();
        
        mTitleView.getRightTextButton().setText("立即体验");
        mTitleView.getRightTextButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The guide flag is stored before the login check, so it stays set even when login
				// fails and the user is sent to the login screen.
				setGuided();
				goHome();
				
			}
		});

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses step back through WebView history first and close the activity only when
        // there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    private void goBack() {
        if (mWebView.canGoBack()) {
            // Once the user has gone back inside the page, the close button is shown so they can
            // leave without walking the whole history.
            mTitleView.getCloseImage().setVisibility(View.VISIBLE);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void loadDefaultUrl() {     
        mWebView.setWebViewClient(new H5WebClient());
        mWebView.setWebChromeClient(new H5WebChromClient());
        mWebView.loadUrl(gotourl);
    }

    private void goHome() {
		// On success the account's role is validated with this activity as context; on failure the
		// login screen opens and this activity finishes.
		LoginUtils.checkLogin(JDSendApp.getInstance().getLoginHelp(),new IProjectLoginCallBack(){

			@Override
			public void onLoginSuccess() {
				LoginProcessUtils.validateCepAccountRole(
						JDSendApp.getInstance().getLoginHelp().getUserAccount(), LearnH5Activity.this);
			}


			@Override
			public void onLoginFail(String error) {
				Intent intent = new Intent(LearnH5Activity.this, LoginActivity.class);
		        LearnH5Activity.this.startActivity(intent);
		        LearnH5Activity.this.finish();
			}
			
		});
	}

    
    private void setGuided() {
    	SharedPreferences sp = getSharedPreferences("login_remeber", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor=sp.edit();
    	editor.putBoolean("isFirstIn_543", false);
    	// commit writes synchronously, so the flag is saved before goHome starts.
    	editor.commit();
	}
    
    class H5WebChromClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // If the title bar reference is missing, a second id is tried; the title is set only
            // when both the view and the title are non-null.
            if (mTitleView == null) {
                mTitleView = (TitleView) findViewById(R.id.online_titleView);
            }
            if (mTitleView != null && title != null) {
                mTitleView.setTitleName(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

	/**
	 * An empty subclass still makes the WebView open followed links itself rather than handing
	 * them to another app.
	 */
	class H5WebClient extends WebViewClient {

	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}


}
