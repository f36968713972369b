/*
 * Stateless static helpers except the isNoNetMode flag. The network check, the scheme-based app
 * launch and the user-agent suffix are independent of each other.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.jd.mrd.villagemgr.http.StatisticsReportUtil;

/**
 * 网络状态、打开第三方应用、WebView UA
 */
public class AppUtils {

	/** 启动时没有网络则为 true */
	public static boolean isNoNetMode = false;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// unavailable here.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 用 url 的 scheme (weixin://、openapp.xxx:// 等) 打开对应的应用
	 */
	public static void startOtherApp(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets this start from a non-Activity context such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app handles the scheme, so a toast is shown instead of the exception reaching the
			// caller.
			Toast.makeText(context, "未安装相应的应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * WebView 的 UA 后加上本应用标识与版本，供 H5 页面识别
	 */
	public static String getXiangQinUserAgentString(String userAgent) {
		// Appends a space, "villagemgr/" and the version name from StatisticsReportUtil to the
		// given UA.
		return userAgent + " villagemgr/" + StatisticsReportUtil.getSoftwareVersionName();
	}
}
