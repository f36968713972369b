/*
 * Logcat wrapper in which each level writes only when both the master switch and that level's
 * switch in Configuration are on.
 */
package com.jd.mrd.common.util;

import android.util.Log;

/**
 * 日志输出，各级别是否输出由Configuration(config.properties)中的开关决定
 */
public class JDLog {

	public static void v(String tag, String msg) {
		if (Configuration.LOGMODE && Configuration.LOGMODE_V) {
			// String.valueOf turns a null message into the text "null", so Log always gets a
			// string.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (Configuration.LOGMODE && Configuration.LOGMODE_D) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Configuration.LOGMODE && Configuration.LOGMODE_I) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (Configuration.LOGMODE && Configuration.LOGMODE_E) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
