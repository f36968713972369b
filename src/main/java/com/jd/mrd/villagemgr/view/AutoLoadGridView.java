/*
 * A GridView that adds no behaviour of its own. The attribute constructor logs its use and
 * installs a scroll listener with empty callbacks, and touch events go straight to GridView.
 */
package com.jd.mrd.villagemgr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.GridView;

import com.jd.mrd.common.util.JDLog;

@SuppressLint("NewApi")
public class AutoLoadGridView extends GridView {

	
	public AutoLoadGridView(Context context,AttributeSet attrs) {
		super(context, attrs);
		JDLog.v("xxxxx", "use AutoLoadGridView =");
		// Only the attribute constructor installs this listener. Any listener set later replaces
		// it.
		this.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

    }
	
	public AutoLoadGridView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
