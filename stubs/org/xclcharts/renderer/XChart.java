// Stand-in for the XCL-Charts library's chart base: size, padding, shift, touch records, focus point and tooltip.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.event.click.PointPosition;

public abstract class XChart {

	protected float width;
	protected float height;
	protected float paddingLeft;
	protected float paddingTop;
	protected float paddingRight;
	protected float paddingBottom;
	protected float translateX;
	protected float translateY;

	/** Points drawn by the last render, in view coordinates. */
	protected List<PointPosition> records = new ArrayList<PointPosition>();
	private int clickRange;

	private PlotGrid plotGrid = new PlotGrid();
	private PlotLegend plotLegend = new PlotLegend();
	private ToolTip toolTip = new ToolTip();
	private Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PointF focusPoint;
	private float focusRadius;
	private boolean showFocus;

	public abstract void render(Canvas canvas);

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	/** Shifts everything drawn by this many pixels. */
	public void setTranslateXY(float x, float y) {
		translateX = x;
		translateY = y;
	}

	public PlotGrid getPlotGrid() {
		return plotGrid;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	/** Touch records are always kept here, so there is nothing to switch on. */
	public void ActiveListenItemClick() {
	}

	/** Widens the touch area around each point by this many pixels. */
	public void extPointClickRange(int range) {
		clickRange = range;
	}

	/** The drawn point within its radius (plus the extra range) of x, y, or null. */
	public PointPosition getPositionRecord(float x, float y) {
		for (PointPosition record : records) {
			float r = record.getRadius() + clickRange;
			PointF p = record.getPosition();
			if (Math.abs(p.x - x) <= r && Math.abs(p.y - y) <= r) {
				return record;
			}
		}
		return null;
	}

	public void showFocusPointF(PointF point, float radius) {
		focusPoint = point;
		focusRadius = radius;
	}

	public void showClikedFocus() {
		showFocus = true;
	}

	/** Draws the focus point and the tooltip; subclasses call it last, in view coordinates. */
	protected void renderFocus(Canvas canvas) {
		if (showFocus && focusPoint != null) {
			canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
		}
		toolTip.draw(canvas);
	}
}
