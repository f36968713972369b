/*
 * Loads TrueType fonts from the app's assets and keeps each one in a static map keyed by asset
 * path. Later calls, even from other contexts, reuse the same Typeface instead of reading the
 * asset again.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {

	private static final String path_SIMYOU = "fonts/SIMYOU.TTF";
	/**
	 * Static, so cached fonts stay for the life of the process; the map has no locking.
	 */
	private static Map<String, Typeface> tfMap = new HashMap<String, Typeface>();

	/**
	 * 获取SIMYOU字体
	 * 
	 * @param context
	 * @return
	 */
	public static Typeface getSIMYOU(Context context) {
		return getTypeface(context, path_SIMYOU);
	}

	/**
	 * 获取字体信息
	 * @param context
	 * @param fontPath
	 * @return
	 */
	private static Typeface getTypeface(Context context, String fontPath) {
		// init from map
		Typeface tf = tfMap.get(fontPath);
		// Only the first request for a path reads the asset; a missing asset makes createFromAsset
		// fail there.
		if (tf == null) {
			AssetManager mgr = context.getAssets();
			tf = Typeface.createFromAsset(mgr, fontPath);
			tfMap.put(fontPath, tf);
		}
		return tf;
	}
}
