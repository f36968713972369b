// Stand-in for the XCL-Charts library's value (y) axis: its range scales the lines; the axis itself is not drawn.
package org.xclcharts.renderer;

public class DataAxis {

	private double axisMax = 100;
	private double axisMin;
	private double axisSteps;

	public double getAxisMax() {
		return axisMax;
	}

	public void setAxisMax(double axisMax) {
		this.axisMax = axisMax;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public void setAxisMin(double axisMin) {
		this.axisMin = axisMin;
	}

	/** Kept for the tick marks, which this stand-in does not draw. */
	public void setAxisSteps(double axisSteps) {
		this.axisSteps = axisSteps;
	}

	public void hideAxisLine() {
	}

	public void hideTickMarks() {
	}

	public void hideAxisLabels() {
	}
}
