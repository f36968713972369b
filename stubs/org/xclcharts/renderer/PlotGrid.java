// Stand-in for the XCL-Charts library's plot grid (this stand-in draws no grid lines).
package org.xclcharts.renderer;

public class PlotGrid {

	public void hideHorizontalLines() {
	}

	public void hideVerticalLines() {
	}
}
