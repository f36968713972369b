/*
 * Each call reopens the one private preferences file through the JDSendApp context. The token
 * accessors and the generic string and long helpers all share that file. Writes use commit, so
 * they are on disk before the method returns.
 */
package com.jd.mrd.villagemgr.saveutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.mrd.villagemgr.JDSendApp;

/**
 * 应用的 SharedPreferences（文件 jd_share），也保存服务端下发的 access_token
 */
public class SharePreUtil {
	private static final String SHARE_NAME = "jd_share";
	private static final String ACCESS_TOKEN = "access_token";

	public static SharedPreferences getJdSharedPreferences() {
		return JDSendApp.getInstance().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	public static String getAccessToken() {
		// Returns null when no token has ever been saved.
		return getJdSharedPreferences().getString(ACCESS_TOKEN, null);
	}

	/** 响应没有带 token（null）时保留原来的 */
	public static void setAccessToken(String accessToken) {
		if (accessToken != null) {
			saveStringToSharePreference(ACCESS_TOKEN, accessToken);
		}
	}

	public static void saveStringToSharePreference(String key, String value) {
		// commit blocks the calling thread until the write finishes.
		getJdSharedPreferences().edit().putString(key, value).commit();
	}

	public static long getLongToSharePreference(String key, long defValue) {
		return getJdSharedPreferences().getLong(key, defValue);
	}
}
