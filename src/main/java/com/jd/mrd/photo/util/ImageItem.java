/*
 * Holds a chosen image either as a ready bitmap or as a file path that getBitmap decodes once,
 * downscaled by a power of two.
 */
package com.jd.mrd.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One chosen image: a bitmap taken by the camera, or the path of a picture picked from the album,
 * whose bitmap is then decoded on first use at most MAX_SIDE pixels on its longer side.
 */
public class ImageItem {

	private static final int MAX_SIDE = 1280;

	private String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, opts);
			int sample = 1;
			// Doubles the sample until the longer side fits: a 4000×3000 file gives 4000, then
			// 2000, then 1000, so sample 4 and a 1000×750 bitmap.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			// A failed decode leaves bitmap null, so the next call tries again.
			bitmap = BitmapFactory.decodeFile(imagePath, opts);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
