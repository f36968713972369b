/*
 * A ViewPager that posts a repeating task on its own queue to advance pages. startAutoScroll and
 * stopAutoScroll switch the task on and off, touch pauses and restarts it, and detaching from the
 * window cancels it.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每隔 interval 毫秒自动翻到下一页(最后一页之后回到第一页)，手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 3000;
	private boolean autoScroll;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one page nothing moves, but the task keeps rescheduling itself; with 3
			// pages, index 2 wraps to 0.
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing the task first keeps repeated calls from queuing two tasks, which would advance
		// pages twice as often.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(scrollTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touch changes the schedule only while autoScroll is on, so lifting a finger never
		// restarts a stopped pager.
		if (autoScroll) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				removeCallbacks(scrollTask);
				postDelayed(scrollTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
