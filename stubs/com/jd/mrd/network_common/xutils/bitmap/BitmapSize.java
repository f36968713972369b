// Stand-in for xUtils 2: the largest size a loaded image is decoded to.
package com.jd.mrd.network_common.xutils.bitmap;

public class BitmapSize {
	public final int width;
	public final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
