/*
 * Drawable that paints its bitmap stretched to its bounds. While it has no usable bitmap, it
 * paints a centered default icon instead and, if a url is set and loading is not flagged, asks
 * HttpImageLoad to fetch the url for this drawable. setBitmap stores a non-null result and clears
 * the loading flag.
 */
package com.jd.mrd.villagemgr.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;

public class ImageDrawable extends Drawable {
	private Bitmap bitmap = null;
	private Paint paint = null;
	private Rect bitmapRect = null;
	private Rect boundRect = null;
	private String url = "";
	/**
	 * Starts true, so draw requests nothing until setLoadingStatus(false) or setBitmap clears it.
	 */
	private boolean isLoading = true;
    private int imageSize = 0;
    private int imageGap = 0;

	public boolean isLoading() {
		return isLoading;
	}

	public void setLoadingStatus(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public ImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		bitmapRect = new Rect();
		paint = new Paint();
		boundRect = new Rect();
	    imageSize = (int) JDSendApp
                .getInstance().getResources().getDimension(R.dimen.default_loading_icon_size);
	    imageGap = imageSize / 2;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		// A recycled bitmap is treated like a missing one and its reference is dropped, so the
		// placeholder is drawn instead.
		if (bitmap == null || bitmap.isRecycled()) {
			if ((bitmap == null || bitmap.isRecycled())	&& !TextUtils.isEmpty(url)) {
				if (!isLoading) {
					HttpImageLoad.loadImage(url, this);
				}
			}
			if (bitmap != null) {
				bitmap = null;
			}
            //绘制默认的图片
			boundRect.set(getBounds().right / 2 - imageGap, getBounds().bottom / 2 - imageGap,
					getBounds().right / 2 + imageSize - imageGap,
					getBounds().bottom / 2 + (imageSize - imageGap));
			// The default bitmap is scaled whole into boundRect, an imageSize square centered on
			// half the bounds' right and bottom. With bounds (0,0,200,100) and imageSize 40,
			// imageGap is 20 and the box is (80,30,120,70).
			bitmapRect.set(0, 0, JDSendApp.defaultBitmap.getWidth(),
                    JDSendApp.defaultBitmap.getHeight());
			canvas.drawBitmap(JDSendApp.defaultBitmap, bitmapRect,
					boundRect, paint);
		} else {
			bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, bitmapRect, getBounds(), paint);
		}
	}

	/**
	 * A null argument keeps the current bitmap but still clears isLoading, so a later draw without
	 * a bitmap may request the url again.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			this.bitmap = bitmap;
		}
		isLoading = false;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
