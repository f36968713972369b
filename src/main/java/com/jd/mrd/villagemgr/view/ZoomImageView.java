/*
 * An ImageView driven by its own Matrix. resetMatrix fits and centres the drawable whenever the
 * size or the drawable changes. Gesture detectors feed pinch, double-tap and drag into that same
 * matrix. scale tracks zoom relative to the fitted size and is kept between 1 and MAX_SCALE by
 * zoom. applyMatrix re-clamps the translation after every change so the image stays in view.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图浏览：双指缩放、放大后拖动、双击在原始大小与2倍间切换，单击关闭所在的 Activity
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final RectF rect = new RectF();
	/**
	 * 1 means the fitted size; dragging and blocking the parent from intercepting happen only
	 * above 1.
	 */
	private float scale = 1f;
	private Activity activity;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (activity != null) {
					activity.finish();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When zoomed in, the factor 1/scale returns exactly to the fitted size, e.g. at
				// scale 3 a double tap multiplies by 1/3; otherwise the image doubles.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					applyMatrix();
				}
				return true;
			}
		});
	}

	/** 单击时关闭的页面 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Once zoomed, the parent is told not to intercept the rest of this gesture, so drags pan
		// the image instead of moving the parent.
		if (scale > 1f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Always consuming the event keeps both detectors receiving the whole gesture.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	/** 图片按比例居中完整显示 */
	private void resetMatrix() {
		Drawable d = getDrawable();
		scale = 1f;
		// Before layout, or for drawables with no intrinsic size, the matrix is left alone;
		// onSizeChanged runs this again once the view has a size.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		setScaleType(ScaleType.MATRIX);
		// The smaller ratio fits the whole image; e.g. a 2000x1000 image in a 1000x1000 view gets
		// fit 0.5 and is shifted down 250px.
		float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(fit, fit);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float px, float py) {
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		// The factor is recomputed from the clamped target so scale and the matrix stay in step;
		// at scale 3.5, a pinch of 2 becomes 4/3.5.
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, px, py);
		applyMatrix();
	}

	/** 图片不离开视图：比视图小的方向居中，比视图大的方向不露出空白 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		// e.g. a 1200px-wide image whose left edge is at 100 in a 1000px view moves by -100, so
		// its left edge meets the view's.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
