/*
 * A vertical scroll view that shows a list of strings as fixed-height rows, with `offset` blank
 * rows above and below them. `setItems` builds the rows and resets the selection. Lifting a finger
 * starts `scrollStopCheck`. It samples the scroll position until it stops changing, snaps to the
 * nearest row and calls `select`, which clamps the index, recolours the rows and notifies the
 * listener. `onMeasure` and `onDraw` both size and mark the middle row from `offset` and
 * `itemHeight`, so `setOffset` has to come before `setItems`.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择：上下各留 offset 个空行，停下时对齐到中间一行并回调 OnWheelViewListener。
 * 回调的 selectedIndex 含前面的 offset 个空行，即 items 中第 i 项对应 offset + i
 */
public class WheelView extends ScrollView {

	/**
	 * `item` is the text at `selectedIndex`; with an empty list the clamp in `select` lands on a
	 * blank padding row, so `item` is then "".
	 */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	/**
	 * Converted to pixels once in the constructor; every row, the measured height and the divider
	 * lines use that pixel value.
	 */
	private static final int ITEM_HEIGHT_DP = 40;

	private LinearLayout container;
	private List<String> items = new ArrayList<String>();
	/**
	 * Read by `setItems`, `select`, `onMeasure` and `onDraw`; changing it after `setItems` leaves
	 * the padding rows out of step with the clamp and the drawn lines.
	 */
	private int offset = 1;
	private int itemHeight;
	/**
	 * Index into the padded `items`, so it counts the leading blank rows; the row at this index is
	 * drawn black and all others grey.
	 */
	private int selectedIndex = 1;
	private OnWheelViewListener onWheelViewListener;
	private final Paint linePaint = new Paint();

	/**
	 * After a finger lift this re-posts itself every 50 ms while a fling is still moving; `lastY`
	 * holds the previous sample, and -1 means no sample yet.
	 */
	private final Runnable scrollStopCheck = new Runnable() {
		private int lastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			if (y != lastY) {
				lastY = y;
				postDelayed(this, 50);
				return;
			}
			// Reset so that the next finger lift starts comparing from scratch rather than against
			// this final position.
			lastY = -1;
			// Row under the top edge, rounded to the nearest: with `itemHeight` 120 px and y 185,
			// 185/120 = 1.54 rounds to 2, so the view scrolls to 240 and the row at index 2 +
			// `offset` becomes the middle row.
			int index = Math.round((float) y / itemHeight);
			smoothScrollTo(0, index * itemHeight);
			select(index + offset);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		// Truncated to whole pixels, for example 40 dp at density 3.0 gives 120 px.
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
				getResources().getDisplayMetrics());
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	/** 中间行上下各显示的行数 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		onWheelViewListener = listener;
	}

	/**
	 * The blank rows at both ends let the first and last real items reach the middle row; the
	 * listener is not called here.
	 */
	public void setItems(List<String> list) {
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		container.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// At scroll 0 the middle row is the first real item, at padded index `offset`.
		selectedIndex = offset;
		scrollTo(0, 0);
		refreshColors();
		requestLayout();
	}

	private void select(int index) {
		// Example: `offset` 1 and three items give 5 padded rows, so any index is clamped into
		// 1..3.
		index = Math.max(offset, Math.min(index, items.size() - offset - 1));
		selectedIndex = index;
		refreshColors();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private void refreshColors() {
		// Every child is a `TextView`, since only `setItems` adds children to `container`.
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored: the view is always exactly 2·`offset`+1 rows tall,
		// three rows for `offset` 1.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Cancels any pending check so that repeated lifts never run two polls at once.
			removeCallbacks(scrollStopCheck);
			postDelayed(scrollStopCheck, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void fling(int velocityY) {
		// Passes on a third of the velocity, so flings travel a shorter distance before snapping.
		super.fling(velocityY / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Top of the middle row in content coordinates; adding `getScrollY()` keeps both lines
		// fixed on screen while the content scrolls.
		int top = getScrollY() + itemHeight * offset;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
