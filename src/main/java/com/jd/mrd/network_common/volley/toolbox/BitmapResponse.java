/*
 * Callback that receives the decoded image and returns a bitmap.
 */
package com.jd.mrd.network_common.volley.toolbox;

import android.graphics.Bitmap;

/**
 * 图片加载完成时收到位图的回调
 */
public interface BitmapResponse {

	Bitmap getVolleryBitmap(Bitmap bitmap);
}
