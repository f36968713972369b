// Stand-in for the XCL-Charts library's style enums (only the styles the app picks).
package org.xclcharts.renderer;

public class XEnum {

	/** How points of a line are joined: BEELINE is straight segments. */
	public enum CrurveLineStyle {
		BEELINE
	}

	/** How a point is marked: RING is an outlined circle. */
	public enum DotStyle {
		RING
	}
}
