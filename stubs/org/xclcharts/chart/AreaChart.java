// Stand-in for the XCL-Charts library's area chart: draws each series as a filled area under straight lines with ring points and value labels.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.CategoryAxis;
import org.xclcharts.renderer.DataAxis;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

public class AreaChart extends XChart {

	private static final float DOT_RADIUS = 6;

	private List<String> categories = new ArrayList<String>();
	private List<AreaData> dataSource = new ArrayList<AreaData>();
	private CategoryAxis categoryAxis = new CategoryAxis();
	private DataAxis dataAxis = new DataAxis();
	private int areaAlpha = 255;
	private IFormatterDoubleCallBack itemLabelFormatter;

	/** One category a point, spread evenly along the x axis. */
	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<AreaData> dataSource) {
		this.dataSource = dataSource;
	}

	/** Points are always joined with straight lines, the only style there is here. */
	public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
	}

	public CategoryAxis getCategoryAxis() {
		return categoryAxis;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	/** This stand-in draws no line from a point down to the axis, so there is nothing to hide. */
	public void hideDyLine() {
	}

	public void setAreaAlpha(int alpha) {
		areaAlpha = alpha;
	}

	public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
		itemLabelFormatter = formatter;
	}

	@Override
	public void render(Canvas canvas) {
		records.clear();
		canvas.save();
		canvas.translate(translateX, translateY);
		float left = paddingLeft;
		float top = paddingTop;
		float right = width - paddingRight;
		float bottom = height - paddingBottom;
		int count = categories.size();
		float stepX = count > 1 ? (right - left) / (count - 1) : 0;
		double min = dataAxis.getAxisMin();
		double range = dataAxis.getAxisMax() - min;
		// A flat or inverted axis range is taken as 1, so values still map onto the plot without a
		// division by zero.
		if (range <= 0) {
			range = 1;
		}

		Paint axisLabel = categoryAxis.getTickLabelPaint();
		// Only the category axis line and its labels are drawn; the data axis only sets the value
		// range and is never drawn, unlike XCL-Charts, which draws it too.
		canvas.drawLine(left, bottom, right, bottom, categoryAxis.getAxisPaint());
		for (int i = 0; i < count; i++) {
			canvas.drawText(categories.get(i), left + i * stepX,
					bottom + categoryAxis.getTickLabelMargin() + axisLabel.getTextSize(), axisLabel);
		}

		for (int d = 0; d < dataSource.size(); d++) {
			AreaData series = dataSource.get(d);
			List<Double> values = series.getLinePoint();
			if (values == null || values.isEmpty()) {
				continue;
			}
			float[] xs = new float[values.size()];
			float[] ys = new float[values.size()];
			Path line = new Path();
			Path area = new Path();
			for (int j = 0; j < values.size(); j++) {
				xs[j] = left + j * stepX;
				ys[j] = (float) (bottom - (values.get(j) - min) / range * (bottom - top));
				if (j == 0) {
					line.moveTo(xs[j], ys[j]);
					area.moveTo(xs[j], bottom);
				} else {
					line.lineTo(xs[j], ys[j]);
				}
				area.lineTo(xs[j], ys[j]);
			}
			area.lineTo(xs[xs.length - 1], bottom);
			area.close();

			Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			areaPaint.setStyle(Paint.Style.FILL);
			if (series.getApplayGradient()) {
				areaPaint.setShader(new LinearGradient(0, top, 0, bottom, series.getAreaBeginColor(),
						series.getAreaEndColor(), series.getGradientMode()));
			} else {
				areaPaint.setColor(series.getAreaColor());
			}
			areaPaint.setAlpha(areaAlpha);
			canvas.drawPath(area, areaPaint);

			Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setStrokeWidth(3);
			linePaint.setColor(series.getLineColor());
			canvas.drawPath(line, linePaint);

			Paint labelPaint = series.getDotLabelPaint();
			for (int j = 0; j < xs.length; j++) {
				canvas.drawCircle(xs[j], ys[j], DOT_RADIUS, linePaint);
				// Positions are stored with the translation added back, so taps given in view
				// coordinates still match after the canvas is restored.
				records.add(new PointPosition(d, j, xs[j] + translateX, ys[j] + translateY, DOT_RADIUS));
				if (series.isLabelVisible()) {
					String text = itemLabelFormatter != null ? itemLabelFormatter.doubleFormatter(values.get(j))
							: String.valueOf(values.get(j));
					float baseline = ys[j] - DOT_RADIUS - series.getLabelOptions().getOffsetY();
					float half = labelPaint.measureText(text) / 2 + 4;
					canvas.drawRect(new RectF(xs[j] - half, baseline - labelPaint.getTextSize() - 4, xs[j] + half,
							baseline + 4), series.getLabelOptions().getBox().getBackgroundPaint());
					canvas.drawText(text, xs[j], baseline, labelPaint);
				}
			}
		}
		canvas.restore();
		renderFocus(canvas);
	}
}
