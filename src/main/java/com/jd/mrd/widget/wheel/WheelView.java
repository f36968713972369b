/*
 * Draws a vertical list of texts with the current item centred between two lines, and lets the
 * user drag to move through the list. The adapter supplies the count, the texts and the text size.
 * scrollOffset holds the drag distance not yet turned into an item change, and onDraw and
 * onTouchEvent both read it together with currentItem. Every item change, whether from dragging or
 * from setCurrentItem, goes through changeCurrent, which notifies the listeners in the order they
 * were added.
 */
package com.jd.mrd.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jd.mrd.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：中间一行为当前项，上下拖动切换；当前项变化(拖动或 setCurrentItem)时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	/**
	 * Pixel shift of all rows from their rest position; it stays within about half a row while
	 * dragging, and is reset to 0 on release, on a new adapter and on setCurrentItem.
	 */
	private float scrollOffset;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// The adapter's size replaces the one set in the constructor, and the row height follows
		// from it, hence requestLayout.
		textPaint.setTextSize(adapter.getTextSize());
		int count = adapter.getItemsCount();
		// Keeps the current index inside the new list; an empty list leaves it at 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的 index 忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		// Clears a half-finished drag so the new item is drawn exactly centred.
		scrollOffset = 0;
		changeCurrent(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrent(int index) {
		// Setting the same index calls no listener.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
	}

	private int getItemHeight() {
		// Row height is 2.2 times the text size, truncated to an int; 36 px text gives 79 px rows.
		return (int) (textPaint.getTextSize() * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for visibleItems rows plus padding, e.g. 5 × 79 = 395 px, and resolveSize lets the
		// parent's spec cap or fix that height.
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		// Draws one extra row on each side so a row sliding in during a drag is already visible; 5
		// visible items give k from -3 to 3.
		int half = visibleItems / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Offset from the row centre to the baseline that centres the glyphs vertically.
		float baseline = -(fm.ascent + fm.descent) / 2;
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f,
					centerY + k * itemHeight + scrollOffset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down more than half a row steps to the previous item and moves the offset
			// back by one row. With 79 px rows, an offset of 50 becomes -29 and the item above is
			// now centred. At the first item the loop stops, and the offset keeps growing until
			// release.
			while (scrollOffset > itemHeight / 2f && currentItem > 0) {
				scrollOffset -= itemHeight;
				changeCurrent(currentItem - 1);
			}
			// The same step for dragging up, stopping at the last item.
			while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				changeCurrent(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps back to the current item without animation.
			scrollOffset = 0;
			invalidate();
			break;
		}
		// Consumes every event once the adapter has items, so the rest of the gesture keeps
		// arriving here.
		return true;
	}
}
