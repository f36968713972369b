// Stand-in for the XCL-Charts library's category (x) axis: its line, its labels and their gap below the line.
package org.xclcharts.renderer;

import android.graphics.Paint;

public class CategoryAxis {

	private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float tickLabelMargin;

	public CategoryAxis() {
		tickLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Paint getAxisPaint() {
		return axisPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}

	public float getTickLabelMargin() {
		return tickLabelMargin;
	}

	public void setTickLabelMargin(float margin) {
		tickLabelMargin = margin;
	}
}
