// Stand-in for the X5 web engine's chrome client; WebView forwards the system client's calls to it.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	/** Without an override no file is chosen. */
	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
		uploadFile.onReceiveValue(null);
	}
}
