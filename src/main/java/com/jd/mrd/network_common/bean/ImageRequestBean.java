/*
 * Request bean for image fetches; it adds the target view, the placeholder and error resource ids,
 * and the bitmap format to the common fields.
 */
package com.jd.mrd.network_common.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片请求参数：显示的 ImageView、加载中和失败时的图片、解码格式
 */
public class ImageRequestBean<T> extends HttpRequestBean<T> {
	private ImageView imageView;
	private int defaultImageID;
	private int errorImageID;
	/**
	 * Defaults to ARGB_8888 and has no setter, so images decode at four bytes per pixel;
	 * DefaultImageRequest hands this value to Volley.
	 */
	private Bitmap.Config decodeConfig = Bitmap.Config.ARGB_8888;

	public ImageRequestBean(Class responseClazz) {
		super(responseClazz);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public int getDefaultImageID() {
		return defaultImageID;
	}

	public void setDefaultImageID(int defaultImageID) {
		this.defaultImageID = defaultImageID;
	}

	public int getErrorImageID() {
		return errorImageID;
	}

	public void setErrorImageID(int errorImageID) {
		this.errorImageID = errorImageID;
	}

	public Bitmap.Config getDecodeConfig() {
		return decodeConfig;
	}
}
