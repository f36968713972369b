/*
 * Draws a countdown strip: a leading label, then day, hour and minute values, each on a shared
 * nine-patch background box and followed by its unit label. setTime splits a millisecond duration
 * into two-digit strings and invalidates the view. onDraw then lays the pieces out left to right,
 * reusing one Rect whose right edge positions the next piece. Label and digit colors come from
 * styled attributes, and text widths and gaps are measured once at construction.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;

public class CommissionDateTextView extends TextView{
	public static final String TIPS = "离结束";
	public static final String TIPS_DAY = "天";
	public static final String TIPS_HOUR = "时";
	public static final String TIPS_MIN = "分钟";
	private int BG_GAP;
	/**
	 * Decoded from the drawable once, by the first instance created, and then shared by every
	 * instance.
	 */
	public static NinePatch nine = null;
	private float width = 0;
	private int height = 0;
	private Rect r = new Rect();
	private Rect r1 = new Rect();
	private String dayStr = "00";
	private String hourStr = "00";
	private String minStr = "00";
	private int TOP_GAP = 0;
	private int DAY_BG_SIZE = 0;
	private int TIPS_LENTH = 0;
	private int TIPS_DAY_LENTH = 0;
	private int TIPS_HOUR_LENTH = 0;
	private int DAY_STR_LENTH = 0;
	private int TIPS_MIN_LENTH = 0;
	private int CENTER_GAP = 0;
	/**
	 * -1 is opaque white as an ARGB int; both colors stay so when the one-argument constructor is
	 * used.
	 */
	private int textColor_tips = -1;
	private int text_date_Color = -1;

	public CommissionDateTextView(Context context) {
		super(context);
		initData();
	}

	public CommissionDateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
		TypedArray typeArray = context.obtainStyledAttributes(attrs,R.styleable.CommissionDateTextView);// 获取自定义属性集合
		// Index 0 is the label color and index 1 the digit color, following the order of the
		// styleable's attributes; a missing attribute falls back to -1.
		this.textColor_tips = typeArray.getColor(0, -1);
		this.text_date_Color = typeArray.getColor(1, -1);
		typeArray.recycle();
	}

	private Paint p = null;
	private float paintSize = 0;

	public long getTime() {
		return time;
	}

	private long time = 0;

	public void setTime(long time) {
		this.time = time;
		analysisTime(time);
		this.invalidate();
	}

	/**
	 * Works on whole milliseconds and drops seconds. For 90,061,000 ms: day = 1, hour =
	 * (90,061,000 - 86,400,000) / 3,600,000 = 1, minute = 61,000 / 60,000 = 1, giving "01", "01",
	 * "01". Zero or negative parts become "00". Values of 10 and up are used unpadded, so 123 days
	 * gives "123".
	 */
	private void analysisTime(long time) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;
		Long day = time / dd;
		Long hour = (time - day * dd) / hh;
		Long minute = (time - day * dd - hour * hh) / mi;
		if (day > 0) {
			if (day < 10) {
				dayStr = "0" + day;
			} else {
				dayStr = String.valueOf(day);
			}
		} else {
			dayStr = "00";
		}
		if (hour > 0) {
			if (hour < 10) {
				hourStr = "0" + hour;
			} else {
				hourStr = String.valueOf(hour);
			}
		} else {
			hourStr = "00";
		}
		if (minute > 0) {
			if (minute < 10) {
				minStr = "0" + minute;
			} else {
				minStr = String.valueOf(minute);
			}
		} else {
			minStr = "00";
		}
	}

	private void initData() {
		if (nine == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.gandaji_time_bg);
			nine = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		}

		p = this.getPaint();
		this.analysisTime(0);
		// Offset added to the vertical middle so the text baseline sits roughly centered; it is
		// computed from the text size at construction only.
		paintSize = p.getTextSize() / 3;
		TOP_GAP = (int) this.getResources().getDimension(R.dimen.commissiondate_top_gap);
		DAY_BG_SIZE = (int) this.getResources().getDimension(R.dimen.commissiondate_date_bg_width);
		TIPS_LENTH = (int) this.getPaint().measureText(TIPS);

		// Measured while dayStr is still "00" from analysisTime(0), so every value box is sized
		// for two characters and is not remeasured when setTime changes the strings.
		DAY_STR_LENTH = (int) this.getPaint().measureText(dayStr);
		TIPS_DAY_LENTH = (int) this.getPaint().measureText(TIPS_DAY);
		CENTER_GAP = (int) this.getResources().getDimension(R.dimen.commissiondate_center_gap);
		BG_GAP = (int) this.getResources().getDimension(R.dimen.commissiondate_date_bg_gap);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = this.getHeight();
		p.setColor(textColor_tips);
		canvas.drawText(TIPS, CENTER_GAP, height / 2 + this.getPaint().getTextSize() / 3, this.getPaint());
		// Day box: starts after the leading label, spans the day text plus BG_GAP on each side,
		// and is inset by TOP_GAP from top and bottom.
		r1.set(TIPS_LENTH + CENTER_GAP, TOP_GAP, TIPS_LENTH + DAY_STR_LENTH + CENTER_GAP + BG_GAP * 2, height - TOP_GAP);
		nine.draw(canvas, r1);
		p.setColor(text_date_Color);
		canvas.drawText(dayStr, TIPS_LENTH + CENTER_GAP + BG_GAP, height / 2 + paintSize, this.getPaint());
		p.setColor(textColor_tips);
		// The unit label sits CENTER_GAP past the right edge of the day box.
		canvas.drawText(TIPS_DAY, r1.right + CENTER_GAP, height / 2 + paintSize, this.getPaint());

		// The arguments read r1.right of the day box before set replaces it. The hour box begins
		// past the day unit label and is DAY_STR_LENTH plus two CENTER_GAP wide.
		r1.set(r1.right + TIPS_DAY_LENTH + CENTER_GAP * 2, TOP_GAP, r1.right + TIPS_DAY_LENTH +CENTER_GAP * 4 + DAY_STR_LENTH, height - TOP_GAP);
		nine.draw(canvas, r1);
		// Still drawn in the label color set before the day unit; the switch to the digit color
		// comes after.
		canvas.drawText(TIPS_HOUR, r1.right + CENTER_GAP, height / 2 + paintSize, this.getPaint());

		p.setColor(text_date_Color);
		// r1 still holds the hour box here, so the digits go CENTER_GAP inside its left edge
		// before the minute box overwrites r1.
		canvas.drawText(hourStr, r1.left + CENTER_GAP, height / 2 + paintSize,this.getPaint());
		// The minute box uses the same spacing and width as the hour box, measured from the hour
		// box's right edge.
		r1.set(r1.right + TIPS_DAY_LENTH + CENTER_GAP * 2, TOP_GAP,r1.right + TIPS_DAY_LENTH + CENTER_GAP * 4 + DAY_STR_LENTH, height - TOP_GAP);
		nine.draw(canvas, r1);
		canvas.drawText(minStr, r1.left + CENTER_GAP,height / 2 + paintSize, this.getPaint());

		p.setColor(textColor_tips);
		canvas.drawText(TIPS_MIN, r1.right + CENTER_GAP,height / 2 + paintSize, this.getPaint());

	}

}
