/*
 * Reports the active network as "wifi", "mobile" or "none" by asking the application instance's
 * connectivity service.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.mrd.villagemgr.JDSendApp;

/**
 * 网络类型：wifi、mobile 或 none
 */
public class NetUtils {

	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) JDSendApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service, no active network, or a network that is not yet connected all count
		// as "none"; any connected non-wifi type counts as "mobile".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
