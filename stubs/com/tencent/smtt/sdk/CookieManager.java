// Stand-in for the X5 web engine's cookie store, over the system CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

	public static CookieManager getInstance() {
		return new CookieManager();
	}

	public void setAcceptCookie(boolean accept) {
		android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
	}

	public void setCookie(String url, String value) {
		android.webkit.CookieManager.getInstance().setCookie(url, value);
	}

	public void removeAllCookie() {
		android.webkit.CookieManager.getInstance().removeAllCookie();
	}
}
