/*
 * Draws a vertical strip of 27 labels, "#" then A to Z, each given an equal slice of the view's
 * height, and maps touches back to a slice. The touched letter is highlighted and shown in the
 * optional overlay. It is then looked up in the alphaIndexer map to jump the bound ListView.
 * Lifting or cancelling the touch clears the highlight and hides the overlay. Scrolling needs both
 * the indexer and the list; if either is missing, the jump is skipped.
 */
package com.jd.mrd.invitation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 通讯录右侧的 #A-Z 索引条：按住某个字母时把列表滚到该字母的第一项，并在提示框中显示该字母
 */
public class QuickAlphabeticBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private HashMap<String, Integer> alphaIndexer;
	private ListView listView;
	private TextView overlay;
	/**
	 * Index into LETTERS of the highlighted label, or -1 when no touch is active; it also skips
	 * repeat work while the finger stays in one slice.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickAlphabeticBar(Context context) {
		this(context, null);
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** 字母 -> 该字母在列表中的第一个位置 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	/** 要滚动的列表 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 显示当前字母的提示框，可不设 */
	public void setOverlay(TextView overlay) {
		this.overlay = overlay;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets a slice of height/27, with the baseline at three quarters of the slice;
		// for example, a 540 px view gives 20 px slices and puts the "A" baseline at 20+15=35 px.
		float h = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.75f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (overlay != null) {
				overlay.setVisibility(View.GONE);
			}
			invalidate();
			return true;
		}
		// Scales the y coordinate to a slice; with a 540 px height, y=110 gives 110/540*27=5.5,
		// truncated to 5, which is "E". Indices outside 0..26 are ignored by the range check
		// below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index >= 0 && index < LETTERS.length && index != choose) {
			choose = index;
			String letter = LETTERS[index];
			if (overlay != null) {
				overlay.setText(letter);
				overlay.setVisibility(View.VISIBLE);
			}
			if (alphaIndexer != null && listView != null && alphaIndexer.containsKey(letter)) {
				// The indexer's positions count data rows only, so the ListView's header count is
				// added to land on the right row.
				listView.setSelection(alphaIndexer.get(letter) + listView.getHeaderViewsCount());
			}
			invalidate();
		}
		// Always consumes the event, so the bar keeps receiving the MOVE events of the same
		// gesture.
		return true;
	}
}
