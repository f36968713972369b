/*
 * Stores the application context of whatever Context init receives in one static field, so no
 * screen is kept alive.
 */
package com.jd.mrd.photo.util;

import android.content.Context;

/**
 * Keeps the application context for the photo screens; each release form calls init first.
 */
public class Res {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
