package com.jd.mrd.common.http;

import android.graphics.Bitmap;

/**
 * Carries the decoded bitmap, which is null unless the request's type was IMAGE.
 */
public class HttpResponse {

	private Bitmap bitmap;

	HttpResponse(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
