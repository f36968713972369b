// Stand-in for the Kepler SDK: init always succeeds, its pages open as a plain view Intent of their URL, and it asks
// the app's authorization screen (named by setJDInwardL) for a code when requestAuthorization is called.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerApiManager {

	/** The SDK's own screen that the app's authorization screen answers to (extras "code", "oautherror"). */
	public static final String RESULT_ACTIVITY = "com.kepler.jd.login.AuthResultActivity";
	/** Where the SDK has the authorization sent. */
	public static final String REDIRECT_URL = "http://kepler.example/oauth/callback";

	private static Application application;
	private static String appKey;
	private static Class<?> inwardLogin;
	private static WebViewService webViewService = new WebViewService();

	public static void asyncInitSdk(Application app, String key, String keySecret, AsyncInitListener listener) {
		application = app;
		appKey = key;
		listener.onSuccess();
	}

	/** Names the app's own authorization screen, which requestAuthorization opens. */
	public static boolean setJDInwardL(Class<?> loginActivity) {
		inwardLogin = loginActivity;
		return true;
	}

	/**
	 * What the SDK does when one of its pages needs the user's authorization: opens the app's authorization
	 * screen with its request (result screen, app key, redirect address, package).
	 */
	public static void requestAuthorization() {
		Intent intent = new Intent(application, inwardLogin);
		intent.putExtra("actName", RESULT_ACTIVITY);
		intent.putExtra("appKey", appKey);
		intent.putExtra("redirect_url", REDIRECT_URL);
		intent.putExtra("pkgName", application.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}

	/** Hands the authorization code to the callback. */
	public static void setInJDCode(String code, FaceCommonCallBack callBack) {
		callBack.callBack(code);
	}

	public static WebViewService getWebViewService() {
		return webViewService;
	}

	public static class WebViewService {

		public void openJDUrlWebViewPage(String url, String customStat) throws KeplerBufferOverflowException {
			view(url);
		}

		public void openItemDetailsWebViewPage(String skuId, String customStat) throws KeplerBufferOverflowException {
			view("http://item.m.shop.example/product/" + skuId + ".html");
		}

		public void openCartWebViewPage(String customStat) throws KeplerBufferOverflowException {
			view("http://p.m.jd.com/cart/cart.action");
		}

		/** The stand-in keeps no authorization, so there is nothing to cancel. */
		public void cancelAuth(Context context) {
		}

		private void view(String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
	}
}
