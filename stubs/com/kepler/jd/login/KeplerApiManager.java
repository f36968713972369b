// Stand-in for the Kepler SDK: init always succeeds, its pages open as a plain view Intent of their URL.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

public class KeplerApiManager {

	private static Application application;
	private static WebViewService webViewService = new WebViewService();

	public static void asyncInitSdk(Application app, String appKey, String keySecret, AsyncInitListener listener) {
		application = app;
		listener.onSuccess();
	}

	/** Names the app's own sign-in screen; the stand-in never opens it. */
	public static boolean setJDInwardL(Class<?> loginActivity) {
		return true;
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
