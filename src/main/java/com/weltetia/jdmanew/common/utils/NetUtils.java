package com.weltetia.jdmanew.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type names used as the report strategy's conditions: "wifi", "mobile" or "none".
 */
public class NetUtils {

	public static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service, no active network, or a network that is not yet
		// connected all count as "none".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Any other connected type, such as ethernet, is reported as mobile.
		return "mobile";
	}
}
