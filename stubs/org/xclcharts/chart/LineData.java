// Stand-in for the XCL-Charts library's line series: its values, colour, point style and labels.
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.List;

import org.xclcharts.renderer.LabelOptions;
import org.xclcharts.renderer.XEnum;

public class LineData {

	private List<Double> linePoint;
	private int lineColor;
	private boolean labelVisible;
	private Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LabelOptions labelOptions = new LabelOptions();

	/** The key names the series in a legend, which this stand-in does not draw. */
	public LineData(String key, List<Double> linePoint, int lineColor) {
		this.linePoint = linePoint;
		this.lineColor = lineColor;
	}

	public List<Double> getLinePoint() {
		return linePoint;
	}

	public int getLineColor() {
		return lineColor;
	}

	/** Points are drawn as rings, the only style there is here. */
	public void setDotStyle(XEnum.DotStyle dotStyle) {
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public void setLabelVisible(boolean visible) {
		labelVisible = visible;
	}

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}

	public LabelOptions getLabelOptions() {
		return labelOptions;
	}
}
