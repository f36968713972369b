/*
 * Converts dp to pixels with the screen density; the added 0.5 makes the int cast round, e.g. 10dp
 * at density 1.5 gives 15.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;

/**
 * 图片尺寸换算
 */
public class ImageHelper {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
