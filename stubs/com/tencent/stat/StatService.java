// Stand-in for the MTA statistics SDK: events and page views only go to the log.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void startStatService(Context context, String appKey, String sdkVersion) {
		Log.d(TAG, "start " + sdkVersion);
	}

	public static void trackBeginPage(Context context, String page) {
		Log.d(TAG, "begin page " + page);
	}

	public static void trackEndPage(Context context, String page) {
		Log.d(TAG, "end page " + page);
	}

	public static void trackCustomEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}
}
