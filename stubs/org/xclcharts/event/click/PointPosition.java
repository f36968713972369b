// Stand-in for the XCL-Charts library's record of a drawn point, used to find the point a touch hit.
package org.xclcharts.event.click;

import android.graphics.PointF;

public class PointPosition {

	private int dataID;
	private int dataChildID;
	private PointF position;
	private float radius;

	public PointPosition(int dataID, int dataChildID, float x, float y, float radius) {
		this.dataID = dataID;
		this.dataChildID = dataChildID;
		this.position = new PointF(x, y);
		this.radius = radius;
	}

	/** Index of the series. */
	public int getDataID() {
		return dataID;
	}

	/** Index of the point within its series. */
	public int getDataChildID() {
		return dataChildID;
	}

	public PointF getPosition() {
		return position;
	}

	public float getRadius() {
		return radius;
	}
}
