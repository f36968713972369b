/*
 * An ImageView that lets the parent measure its width as usual, then forces the measured height to
 * that same width so each cell is square.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 高度等于宽度的图片(网格里的正方形格子)
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
