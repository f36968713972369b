// Stand-in for xUtils 2: holder of the shared BitmapUtils.
package com.jd.mrd.network_common.xutils;

import android.content.Context;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
