/*
 * ChartView subclass that binds no charts of its own and supplies padding presets, given in
 * density-independent pixels, for bar/line and pie charts.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import org.xclcharts.common.DensityUtil;
import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

public class MrdChartView extends ChartView{
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true consumes every touch without passing it to ChartView's own handling.
		return true; 
	}

	public MrdChartView(Context context)
	{
		super(context);
	}
	
	public MrdChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MrdChartView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public List<XChart> bindChart() {
		return null;
	}
	
	/**
	 * Each value is converted from dp to pixels for the current screen, so at density 2.0, 40 dp
	 * is 80 px. A new array is returned on each call.
	 */
	protected int[] getBarLnDefaultSpadding() {
			int[] ltrb = new int[4];
		    ltrb[0]=DensityUtil.dip2px(this.getContext(), 40); //left
		    ltrb[1]=DensityUtil.dip2px(this.getContext(), 20);			 //top
		    ltrb[2]=DensityUtil.dip2px(this.getContext(), 40);			 //right
	        ltrb[3]=DensityUtil.dip2px(this.getContext(), 40); //bottom
	        return ltrb;
	}
	
	/**
	 * Same left, top, right, bottom layout as the bar/line preset, but with 20 dp sides and bottom
	 * and a 25 dp top.
	 */
	protected int[] getPieDefaultSpadding() {
		    int[] ltrb = new int[4];
		    ltrb[0]=DensityUtil.dip2px(this.getContext(), 20); //left
		    ltrb[1]=DensityUtil.dip2px(this.getContext(), 25);			 //top
		    ltrb[2]=DensityUtil.dip2px(this.getContext(), 20);			 //right
	        ltrb[3]=DensityUtil.dip2px(this.getContext(), 20); //bottom
	        return ltrb;
	}
	
	protected void onSizeChanged(int w,int h,int oldw,int oldh){		
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
