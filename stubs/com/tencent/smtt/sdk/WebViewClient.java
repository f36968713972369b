// Stand-in for the X5 web engine's page client; WebView forwards the system client's calls to it.
package com.tencent.smtt.sdk;

public class WebViewClient {

	/** false lets the view load the URL itself. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageFinished(WebView view, String url) {
	}
}
