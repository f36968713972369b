// Stand-in for the X5 web engine's settings, over the system WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {

	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	private android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public String getUserAgentString() {
		return settings.getUserAgentString();
	}

	public void setUserAgentString(String userAgent) {
		settings.setUserAgentString(userAgent);
	}
}
