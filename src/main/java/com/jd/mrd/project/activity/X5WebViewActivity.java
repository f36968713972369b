/*
 * Opens a layout holding an X5WebView and loads the fixed DEFURL into it on creation; it reads no
 * intent extras, so every launch loads the same page.
 */
package com.jd.mrd.project.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jd.mrd.project.util.X5WebView;
import com.jd.mrd.villagemgr.R;

public class X5WebViewActivity extends Activity{

    protected X5WebView mWebView;
    private String TAG = this.getClass().getSimpleName();
    private static final String DEFURL="http://h5.portal.example/active/index.html";
	public static final String PARAM_URL="paramurl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5webpage_activity);
        mWebView = (X5WebView) findViewById(R.id.wv_web);
         String   gotourl =DEFURL;
         mWebView.loadUrl(gotourl);
        }



}
