// Stand-in for the XCL-Charts library's area series: a line filled down to the axis, plain or with a gradient.
package org.xclcharts.chart;

import android.graphics.Shader;

import java.util.List;

public class AreaData extends LineData {

	private int areaColor;
	private boolean applyGradient;
	private Shader.TileMode gradientMode = Shader.TileMode.CLAMP;
	private int areaBeginColor;
	private int areaEndColor;

	public AreaData(String key, List<Double> data, int lineColor, int areaColor) {
		super(key, data, lineColor);
		this.areaColor = areaColor;
		this.areaBeginColor = areaColor;
		this.areaEndColor = areaColor;
	}

	public int getAreaColor() {
		return areaColor;
	}

	public boolean getApplayGradient() {
		return applyGradient;
	}

	public void setApplayGradient(boolean apply) {
		applyGradient = apply;
	}

	public Shader.TileMode getGradientMode() {
		return gradientMode;
	}

	public void setGradientMode(Shader.TileMode mode) {
		gradientMode = mode;
	}

	public int getAreaBeginColor() {
		return areaBeginColor;
	}

	public void setAreaBeginColor(int color) {
		areaBeginColor = color;
	}

	public int getAreaEndColor() {
		return areaEndColor;
	}

	public void setAreaEndColor(int color) {
		areaEndColor = color;
	}
}
