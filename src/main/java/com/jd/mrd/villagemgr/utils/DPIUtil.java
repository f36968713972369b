/*
 * Converts between screen pixels, dip and sp, and scales design-width measurements to the device's
 * real width. Screen width and height are read once from the application's default display and
 * kept in static fields. Density comes from setDensity and is used as a plain multiplier in dip2px
 * and px2dip.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.jd.mrd.villagemgr.JDSendApp;

/**
 * 获取屏幕宽度高度数和转换成px dp的工具
 *
 */
public class DPIUtil {
	/**
	 * Zero marks a value not yet read, so each one is fetched from the display on first use and
	 * reused afterwards.
	 */
	static private int screen_width, screen_height;
	static private Display defaultDisplay;
	static public int getScreen_width() {

		if (screen_width == 0 ) {

            getDefaultDisplay();
            screen_width=getDefaultDisplay().getWidth();
		}

		return screen_width;
	}

	static public int getScreen_height() {

		if (screen_height == 0 ) {

			screen_height=getDefaultDisplay().getHeight();
		}

		return screen_height;
	}

	private static Display getDefaultDisplay() {

		if (defaultDisplay == null ) {
			// Uses the application instance rather than a caller's context, so the cached Display
			// comes from the application's window service.
			WindowManager wm = (WindowManager) JDSendApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
			defaultDisplay = wm.getDefaultDisplay();
		}

		return defaultDisplay;
	}

	// 屏幕的dpi

	private static float mDensity = 160;

	/**
	 * Call this before converting; dip2px multiplies by this value directly, so it should be a
	 * scale such as 2.0 rather than a dpi figure.
	 */
	public static void setDensity(float density) {
		mDensity = density;
	}

	public static float getDensity() {
		return mDensity;
	}

	/**
	 * Rounds half up: with density 2.0, 10.3 dip gives (int)(20.6 + 0.5) = 21 pixels.
	 */
	public static int dip2px(float dipValue) {
		return (int) (dipValue * mDensity + 0.5f);
	}

	/**
	 * The context argument is ignored; the stored density is used instead.
	 */
	public static int px2dip(Context context, float pxValue) {

		return (int) (pxValue / mDensity + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {

		// Uses the font scale from the given context, so the user's text-size setting changes the
		// result, unlike px2dip.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据给定的基准设计宽度，得出在当前系统的实际比例值
	 *
	 * @param srcX
	 * @return
	 */
	public static int pxToRatio(int srcX, int DIP_BASE_WIDTH) {

		// Scales a design value to the real width. On a 1080-pixel screen with a base width of
		// 720, srcX 100 gives 1080 * 100 / 720 = 150; the multiplication runs first to avoid
		// losing precision.
		return getScreen_width() * srcX / DIP_BASE_WIDTH;
	}
}
