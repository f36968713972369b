/*
 * Draws a centred row of maxSize indicator dots, each 10dp wide. The dot at currIndex uses the
 * selected bitmap and the others use the default one. Both bitmaps are decoded once and stored in
 * static fields shared by every instance. Both setters call invalidate so the row is redrawn.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.DPIUtil;

/**
 * @Description : It's view that show a row of little points, the one at currIndex drawn as selected. the count of point is maxSize
 **/
public class AutoMoveLoopPointView extends View {
	private int currIndex = 0;
	private int maxSize = 5;
	
	/**
	 * Static, so the first constructor to run decodes these and later instances reuse them.
	 */
	private static Bitmap defaultBitmap = null;
	private static Bitmap selectBitmap = null;
	
	private int width = 0;
	
	private int gap = 0;
	private Paint p = null;
	
	private Rect bitmapR = new Rect() ;
	private Rect rect = new Rect() ;
	
	public AutoMoveLoopPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (defaultBitmap == null) {
			defaultBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.loop_point_default_icon);
		}
		
		if (selectBitmap == null) {
			selectBitmap=  BitmapFactory.decodeResource(context.getResources(), R.drawable.loop_point_select_icon);
		}
		
	   p = new Paint();
	   p.setAntiAlias(true);
	   p.setFilterBitmap(true);
	   
	   width = DPIUtil.dip2px(10);

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getCurrIndex() {
		return currIndex;
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
		invalidate();
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Left offset that centres the row. For example, a 300px-wide view with 20px dots and
		// maxSize 5 gives a gap of 150-50 = 100, so the dots span 100..200.
		gap = this.getWidth() / 2 - width * maxSize / 2;
		
		if (defaultBitmap == null || selectBitmap == null) {
			return;
		}
 	 
	    for (int i = 0; i < maxSize; i++) {
	    	// The source rectangle takes its size from the selected bitmap and is used for both
	    	// bitmaps.
	    	rect.set(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());
	    	// Each dot fills its 10dp slot and the view's height minus 2dp at the top and bottom.
	    	bitmapR.set(width * i + gap, 0 + DPIUtil.dip2px(2), width * i + width + gap, this.getHeight() - DPIUtil.dip2px(2));
	 
	    	// If currIndex is outside 0..maxSize-1, every dot is drawn unselected.
	    	if (i == currIndex) {
	    		canvas.drawBitmap(selectBitmap, rect, bitmapR, p);
	    	} else {
	    		canvas.drawBitmap(defaultBitmap, rect, bitmapR, p);
	    	}
	    }
	}

}
