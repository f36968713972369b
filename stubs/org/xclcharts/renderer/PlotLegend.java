// Stand-in for the XCL-Charts library's legend (this stand-in draws no legend).
package org.xclcharts.renderer;

public class PlotLegend {

	public void hide() {
	}
}
