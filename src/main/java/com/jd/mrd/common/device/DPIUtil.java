/*
 * Reads screen size and density and converts dp to pixels. Calls without a Context read the system
 * resources, and calls with one read that Context's resources.
 */
package com.jd.mrd.common.device;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕宽高(px)、密度与dp换算
 */
public class DPIUtil {

	public static int getScreen_width() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreen_width(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreen_height(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static int dip2px(Context context, int dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, which is 5 px, where a plain cast would give 4.
		return (int) (dipValue * density + 0.5f);
	}
}
