// Stand-in for the XCL-Charts library's point label options: how far above the point, and the box behind it.
package org.xclcharts.renderer;

import android.graphics.Paint;

public class LabelOptions {

	private float offsetY;
	private Box box = new Box();

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public Box getBox() {
		return box;
	}

	public static class Box {

		private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public Paint getBackgroundPaint() {
			return backgroundPaint;
		}
	}
}
