/*
 * Shows a fixed promotion page in a WebView inside a fragment and sends every link the page
 * follows to WebViewActivity instead of loading it in place. onCreateView inflates the layout and
 * starts analytics page tracking, which onPause ends. initView then finds and configures the
 * WebView, and initData installs the intercepting client and loads the start page. initView has to
 * run before initData because it assigns mWebView.
 */
package com.jd.mrd.market.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.fragment.BaseFragment;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.tencent.stat.StatService;

/**
 * 内购
 */
public class PurchaseFragment extends BaseFragment {

    /**
     * Log tag used by the client when it reports an intercepted URL.
     */
    private String TAG = this.getClass().getSimpleName();
    private View mView = null;
    private LayoutInflater inflater = null;
    private WebView mWebView;

    /**
     * Start page loaded by initData; pages reached from it open in WebViewActivity rather than in
     * this WebView.
     */
    private static final String PURCHASE_INDEX = "https://sale.shop.example/m/act/promo.html";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, initData and setListener run once, from BaseFragment.onActivityCreated.
        mView = inflater.inflate(R.layout.purchase_activity_layout, null);
        this.inflater = inflater;
        // 统计
        StatService.trackBeginPage(getmActivity(), "neigou");
        return mView;
    }

    @Override
    public void onPause() {
        // Closes the tracking interval that onCreateView opened under the same page name.
        StatService.trackEndPage(getmActivity(), "neigou");
        super.onPause();
    }

    @Override
    public void initView() {
        // mView must already be inflated, so this depends on onCreateView having run.
        mWebView = (WebView) mView.findViewById(R.id.wv_web);
        mWebView.setVisibility(View.VISIBLE);

        setWebViewSetting();
    }

    protected void setWebViewSetting() {
        WebSettings s = mWebView.getSettings();
        s.setUseWideViewPort(true);
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Cache limit of 1024 * 1024 * 10 = 10,485,760 bytes.
        s.setAppCacheMaxSize(1024 * 1024 * 10);
        s.setAllowFileAccess(true);
        s.setPluginState(WebSettings.PluginState.ON);
        // The custom agent is built from the WebView's current default string.
        String ua = AppUtils.getXiangQinUserAgentString(mWebView.getSettings().getUserAgentString());
        mWebView.getSettings().setUserAgentString(ua);
    }

    @Override
    public void initData() {
        // The client is installed before loadUrl so that navigations made after the first page
        // loads reach shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new BaseWebViewClient());
        mWebView.loadUrl(PURCHASE_INDEX);
    }

    @Override
    public void setListener() {

    }

    private class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JDLog.i(TAG, "shouldOverrideUrlLoading----------------->>" + url);
            openWebView(getmActivity(), url);
            // Returning true stops the WebView from loading the URL itself, so this fragment stays
            // on the start page.
            return true;
        }
    }

    /**
     * Packs the target URL with fixed share extras into an Intent for WebViewActivity; context
     * must be able to start an activity.
     */
    private void openWebView(Context context, String paramUrl) {// 打开网页
        Intent it = new Intent(context, WebViewActivity.class);
        String imgUrl = "http://apk.shop.example/static/appimg/villagemanager_logo.png";
        it.putExtra("SHARE_IMG_KEY", imgUrl);
        it.putExtra("uentry", "0_320_0_1");
        it.putExtra("share_mode", "neigouliebiao");
        it.putExtra("paramurl", paramUrl);
        it.putExtra("paramtotype", 2);
        context.startActivity(it);
    }
}
