// Stand-in for the X5 web engine's WebView: a frame around a system WebView that it hands its calls to.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

	private android.webkit.WebView webView;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The inner system WebView is built from the context alone, so attributes given to this
		// view style only the surrounding frame.
		webView = new android.webkit.WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		settings = new WebSettings(webView.getSettings());
	}

	public WebSettings getSettings() {
		return settings;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public String getUrl() {
		return webView.getUrl();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public WebBackForwardList copyBackForwardList() {
		return new WebBackForwardList(webView.copyBackForwardList());
	}

	public void clearCache(boolean includeDiskFiles) {
		webView.clearCache(includeDiskFiles);
	}

	public void clearHistory() {
		webView.clearHistory();
	}

	public void destroy() {
		webView.destroy();
	}

	public void setWebViewClient(final WebViewClient client) {
		// Only URL loading and finished pages reach the client; other system callbacks, such as
		// page start or load errors, are not forwarded in this stub.
		webView.setWebViewClient(new android.webkit.WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {

			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			/** The client picks one file; it is handed back as a one-entry list. */
			@Override
			public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> files,
					FileChooserParams params) {
				// Only the first accept type reaches the client, and capture becomes "*" or empty;
				// returning true obliges the client to answer through the callback.
				String[] types = params.getAcceptTypes();
				client.openFileChooser(new ValueCallback<Uri>() {

					@Override
					public void onReceiveValue(Uri uri) {
						files.onReceiveValue(uri == null ? null : new Uri[] { uri });
					}
				}, types.length > 0 ? types[0] : "", params.isCaptureEnabled() ? "*" : "");
				return true;
			}
		});
	}

	public void setDownloadListener(final DownloadListener listener) {
		webView.setDownloadListener(new android.webkit.DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
	}
}
