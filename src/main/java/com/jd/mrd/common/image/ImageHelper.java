/*
 * Converts between bytes, bitmaps and drawables and checks image URLs. Each conversion returns
 * null for null or empty input rather than throwing.
 */
package com.jd.mrd.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ImageHelper {

	public static Bitmap bytes2Bitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		// BitmapFactory returns null when the bytes are not a decodable image, so callers must
		// still check the result.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Drawable bitmap2Drawable(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * 是否为http/https的图片地址
	 */
	public static boolean isValidImgUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String lower = url.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
