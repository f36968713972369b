// Stand-in for xUtils 2: the settings one display() call was made with.
package com.jd.mrd.network_common.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
	public int loadingImage;
	public int failedImage;
	public Bitmap.Config bitmapConfig;
	public BitmapSize maxSize;
}
