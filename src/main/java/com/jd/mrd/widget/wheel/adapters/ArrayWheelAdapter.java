/*
 * Serves an array's items as texts to the wheel, with a fixed text size of 18 sp converted to
 * pixels for the display once, at construction.
 */
package com.jd.mrd.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

/**
 * 以数组为数据的滚轮适配器，每项显示 toString()
 */
public class ArrayWheelAdapter<T> {

	private static final int TEXT_SIZE_SP = 18;

	private T[] items;
	private float textSize;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public CharSequence getItemText(int index) {
		// An index outside the array throws; the wheel only asks for indices below getItemsCount.
		T item = items[index];
		return item == null ? "" : item.toString();
	}

	/** 文字大小(px) */
	public float getTextSize() {
		return textSize;
	}
}
