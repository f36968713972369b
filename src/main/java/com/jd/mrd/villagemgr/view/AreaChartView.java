/*
 * Draws one area-chart series from a LineChartData, with labels on the category axis and a value
 * label on each point. refresh() must run chartLabels and chartDataSet before chartRender, because
 * chartRender reads the axisMax, axisMin and axisSteps fields that initDataSet computes from the
 * data. Touches that end with ACTION_UP show a red tooltip holding the nearest point's integer
 * value. When run on a worker thread, the view animates its right padding inward over eight
 * frames.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;

import com.jd.mrd.project.entity.LineChartData;
import com.jd.mrd.villagemgr.utils.DPIUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.AreaChart;
import org.xclcharts.chart.AreaData;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class AreaChartView extends MrdChartView implements Runnable{

	private static String TAG = AreaChartView.class.getName();
	
    
	/**
	 * The single chart shared by rendering, touch lookup and animation. bindChart hands this same
	 * instance to the base view.
	 */
	private AreaChart chart = new AreaChart();	
	
	private LinkedList<String> mLabels = new LinkedList<String>();	
	private LinkedList<AreaData> mDataset = new LinkedList<AreaData>();
	
	
    /**
     * Data-axis settings. initDataSet recomputes them on each refresh, and chartRender then passes
     * them to the chart.
     */
    private double axisSteps = 20;
    private double axisMax = 100;
    private double axisMin = 0;
    
    private Paint mPaintTooltips = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private LineChartData lineChartData;
    
	public AreaChartView(Context context) {
		super(context);
	}
	
	/**
	 * 刷新整个图表界面
	 * */
	@Override
	public void refresh()
	{			
		 // Nothing happens until setLineChartData has supplied data. postInvalidate is used, so
		 // refresh can also be called from a non-UI thread.
		 if(lineChartData != null){
			 chartLabels();	
			 chartDataSet();
			 chartRender();
			 this.postInvalidate();
			 super.refresh();
		 }
		
	}
	
	public void setLineChartData(LineChartData lc){
		lineChartData = lc;
	}
	
	public void refreshChart(){
		
		refresh();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
        //图所占范围大小
		chart.setChartRange(w,h);		
	}

	

	/**
	 * 
	 * Name : chartRender
	 * Description : 将 chart 属性赋值
	 */
	private void chartRender() {
		try {
			
			//设置绘图区默认缩进px值,留置空间显示Axis,Axistitle....
			int[] ltrb = getBarLnDefaultSpadding();
			// Left and right padding are zero here, and the translation below moves the axes right
			// by 30dp. chartAnimation later overrides the left and right padding with the
			// base-view values.
			chart.setPadding(0, ltrb[1], 0, ltrb[3]);
			
			
			//轴向左侧平移距离
			chart.setTranslateXY(DPIUtil.dip2px(30), 0);
			//标签轴
			chart.setCategories(mLabels);
			//数据轴
			chart.setDataSource(mDataset);
			//设置线的光滑特性
			chart.setCrurveLineStyle(XEnum.CrurveLineStyle.BEELINE);
			
			chart.getCategoryAxis().getAxisPaint().setColor(Color.GRAY);
			chart.getCategoryAxis().getAxisPaint().setStrokeWidth(1.0f);
            //轴标签偏移位置
			chart.getCategoryAxis().setTickLabelMargin(DPIUtil.dip2px(10));
			//轴标签颜色
			chart.getCategoryAxis().getTickLabelPaint().setColor(Color.GRAY);
			//轴标签大小
			chart.getCategoryAxis().getTickLabelPaint().setTextSize(DPIUtil.dip2px(12));
			
			//数据轴最大值
			chart.getDataAxis().setAxisMax(axisMax);
			//数据轴最小值
			chart.getDataAxis().setAxisMin(axisMin);
			//数据轴刻度间隔
			chart.getDataAxis().setAxisSteps(axisSteps);			
			
			//隐藏网格
			chart.getPlotGrid().hideHorizontalLines();
			chart.getPlotGrid().hideVerticalLines();

			
			//隐藏数据轴线和刻度
			chart.getDataAxis().hideAxisLine();
			chart.getDataAxis().hideTickMarks();
			chart.hideDyLine();
			//设置透明度
			chart.setAreaAlpha(200);
			
			
			//隐藏数据轴标签
			chart.getDataAxis().hideAxisLabels();

			
			//格式化标签显示格式
			chart.setItemLabelFormatter(new IFormatterDoubleCallBack(){

				@Override
				public String doubleFormatter(Double value) {
		        	DecimalFormat df = new DecimalFormat("0");
			        String label = df.format(value).toString();
			        return label;
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());			
		}
	}
	
	
	
	/**
	 * 
	 * Name : chartDataSet
	 * Description : 将数据值赋值
	 */
	private void chartDataSet(){
		
		
		List<Double> dataSeries1 = new LinkedList<Double>();		
		
		// Fills the list and resets the axis fields before the series is built.
		initDataSet(dataSeries1);
				
		AreaData line1 = new AreaData("", dataSeries1, Color.rgb(236, 57, 78), Color.WHITE);
		
		//锚点背景
		
		line1.getDotLabelPaint().setColor(Color.RED);
		
		line1.setLabelVisible(true);
		
		line1.setApplayGradient(true);
		line1.setGradientMode(Shader.TileMode.MIRROR);
		line1.setAreaBeginColor(Color.rgb(224, 65, 10));
		line1.setAreaEndColor(Color.WHITE);
		
		//设置标签相对于交叉点的位置
		line1.getDotLabelPaint().setTextAlign(Paint.Align.CENTER);
		line1.getDotLabelPaint().setColor(Color.WHITE);
		line1.getDotLabelPaint().setTextSize(DPIUtil.dip2px(12));
		line1.getLabelOptions().setOffsetY(DPIUtil.dip2px(5));
		line1.getLabelOptions().getBox().getBackgroundPaint().setColor(Color.RED);
		line1.setDotStyle(XEnum.DotStyle.RING);
		
		// The dataset always holds exactly one series. triggerClick depends on this when it looks
		// up record.getDataID().
		mDataset.clear();
        mDataset.add(line1);
	}
	
	private void initDataSet(List<Double> ds){
		if(null == lineChartData || null == lineChartData.getDataSeries()){
			return;
		}
		
		// Each element is cast to Integer, so a series of any other boxed type throws
		// ClassCastException here. With an empty series the loops do nothing, and the previous
		// bounds are reused and widened again.
		int length = lineChartData.getDataSeries().size();
		int data = 0 ;
		for(int i = 0; i< length; i++){
			data = (Integer) lineChartData.getDataSeries().get(i);
			if(i==0){
				axisMax = data;
				axisMin = data;
			}else{
				axisMax = axisMax<data?data:axisMax;
				axisMin = axisMin>data?data:axisMin;
			}
		}
		
		// Example: for values 10, 30 and 25, the max is 30 and the min is 10. The step is
		// (int)(24/5) = 4, the new max is 10+4*6 = 34 and the new min is 10-4 = 6. If every value
		// is 7, the step is (int)(4/5) = 0, which is forced to 1, giving a range of 6..13.
		axisSteps = (int)((axisMax - axisMin + 4) / 5);
		if((int)axisSteps == 0){
			axisSteps = 1 ;
		}
		axisMax = axisMin + axisSteps*6;
		axisMin = axisMin - axisSteps;
		
		for(int i = 0; i< length; i++){
			data = (Integer) lineChartData.getDataSeries().get(i);
			ds.add((double) data);
		}
	}
	
	private void chartLabels(){	
		mLabels.clear();
		if(null == lineChartData || null == lineChartData.getmLabels()){
			return;
		}
		
		int length = lineChartData.getmLabels().size();
		for(int i = 0; i< length; i++){			
			mLabels.add((String) lineChartData.getmLabels().get(i));
		}
		
		// Appends one empty category, so the axis has one more slot than there are data points.
		mLabels.add("");
	}
	

	@Override
	public void render(Canvas canvas) {
		try{			
			chart.render(canvas);
		} catch (Exception e){
			Log.e(TAG, e.toString());
		}						
	}
	

	@Override
	public List<XChart> bindChart() {
		List<XChart> lst = new ArrayList<XChart>();
		lst.add(chart);
		return lst;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		super.onTouchEvent(event);
		
		// Only the finger-up event triggers the lookup. The method always returns true, so the
		// view consumes every touch.
		if(event.getAction() == MotionEvent.ACTION_UP){
			triggerClick(event.getX(),event.getY());
		}
		//返回 true 表示已处理，不再往下传递
		return true;
	}
	//触发监听
	private void triggerClick(float x ,float y)
	{
		PointPosition record = chart.getPositionRecord(x,y);
		if(null == record) return;
		
		// The data ID indexes mDataset and the child ID indexes the point within that series. The
		// value is shown truncated with intValue, and the tooltip is drawn 10px above the touch.
		LineData lData = mDataset.get(record.getDataID());
		Double lValue = (Double)lData.getLinePoint().get(record.getDataChildID());
		float r= record.getRadius();		
		chart.showFocusPointF(record.getPosition(),r);		
		
		chart.getFocusPaint().setColor(Color.RED);
		chart.getFocusPaint().setTextAlign(Paint.Align.CENTER);
		mPaintTooltips.setColor(Color.WHITE);
		mPaintTooltips.setTextSize(DPIUtil.dip2px(15));
		chart.getToolTip().getBackgroundPaint().setColor(Color.RED);
		chart.getToolTip().setCurrentXY(x,y-10);
		chart.getToolTip().addToolTip(""+lValue.intValue(), mPaintTooltips);
		chart.getToolTip().setAlign(Paint.Align.CENTER);
		chart.ActiveListenItemClick(); 
		chart.extPointClickRange(5);
		chart.showClikedFocus();
		invalidate();
	}

	@Override	
	public void run() {
		try {
			chartAnimation();  
		} catch (Exception e) {
			Thread.currentThread().interrupt();
		}
	}
	
	private void chartAnimation()
	{
		try 
		{
			chart.getPlotLegend().hide();
			int[] ltrb = getBarLnDefaultSpadding();
			// The right padding shrinks from ltrb[2]*8 to ltrb[2]*1 in steps 100ms apart, about
			// 800ms in total. Each frame is redrawn with postInvalidate because this runs off the
			// UI thread.
			for(int i = 8;i>0;i--){
				Thread.sleep(100);
				chart.setPadding(ltrb[0],ltrb[1],ltrb[2] * i,ltrb[3]);
                postInvalidate();
			}
			   
	    }catch (Exception e) 
	    {
    	    Thread.currentThread().interrupt();
    	}
	}

}
