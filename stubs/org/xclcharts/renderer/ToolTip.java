// Stand-in for the XCL-Charts library's tooltip: lines of text on a box whose bottom edge sits at the current point.
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ToolTip {

	private static final float PAD = 6;

	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x;
	private float y;
	private Paint.Align align = Paint.Align.LEFT;
	private List<String> texts = new ArrayList<String>();
	private List<Paint> paints = new ArrayList<Paint>();

	public Paint getBackgroundPaint() {
		return backgroundPaint;
	}

	/** Moves the tooltip and starts it empty. */
	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
		texts.clear();
		paints.clear();
	}

	public void addToolTip(String text, Paint paint) {
		texts.add(text);
		paints.add(paint);
	}

	public void setAlign(Paint.Align align) {
		this.align = align;
	}

	public void draw(Canvas canvas) {
		if (texts.isEmpty()) {
			return;
		}
		float width = 0;
		float height = 0;
		for (int i = 0; i < texts.size(); i++) {
			width = Math.max(width, paints.get(i).measureText(texts.get(i)));
			height += paints.get(i).getTextSize();
		}
		width += 2 * PAD;
		height += 2 * PAD;
		float left = align == Paint.Align.CENTER ? x - width / 2 : align == Paint.Align.RIGHT ? x - width : x;
		RectF box = new RectF(left, y - height, left + width, y);
		canvas.drawRect(box, backgroundPaint);
		float baseline = box.top + PAD;
		for (int i = 0; i < texts.size(); i++) {
			baseline += paints.get(i).getTextSize();
			canvas.drawText(texts.get(i), box.left + PAD, baseline, paints.get(i));
		}
	}
}
