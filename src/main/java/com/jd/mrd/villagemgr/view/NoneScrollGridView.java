/*
 * A GridView that measures to its full content height so it can sit inside another scrolling list,
 * and sends touches that land outside any cell to an optional listener.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的网格(全部展开，用在列表项里)；点在格子以外的空白处时交给 OnTouchInvalidPositionListener，
 * 其返回 false 时事件不被消费，由外层(列表项)处理
 */
public class NoneScrollGridView extends GridView {

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param action 触摸事件的 action
		 * @return 是否消费该事件
		 */
		boolean onTouchInvalidPosition(int action);
	}

	private OnTouchInvalidPositionListener touchInvalidPositionListener;

	public NoneScrollGridView(Context context) {
		super(context);
	}

	public NoneScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		touchInvalidPositionListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets GridView grow to fit all its rows; the shift by 2 keeps
		// the size within the bits a MeasureSpec reserves for it.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or when the grid is disabled, touches on empty space fall through to
		// normal GridView handling.
		if (touchInvalidPositionListener != null && isEnabled()
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			return touchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}
}
