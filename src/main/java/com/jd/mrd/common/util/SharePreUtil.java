/*
 * Opens the single private preferences file that every caller of this class shares.
 */
package com.jd.mrd.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {

	private static final String SHARE_NAME = "jd_share";

	public static SharedPreferences getJdSharedPreferences(Context context) {
		return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}
}
