/*
 * A ViewGroup that places tags left to right and wraps to a new line when the next tag would
 * overflow the width. onMeasure and onLayout walk the children with the same wrapping rule, so the
 * measured size matches the laid-out positions. setTags rebuilds the children from SearchKey
 * names, each in a RelativeLayout wrapper whose click reports the wrapper and its text.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.SearchKey;

import java.util.ArrayList;

/**
 * 标签流式排列(一行放不下就换行)，点击标签回调 OnTagClickListener
 */
public class TagListView extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(RelativeLayout tagView, String tag);
	}

	private OnTagClickListener onTagClickListener;
	private int horizontalSpacing;
	private int verticalSpacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These two dimensions set both the gaps between tags and, in addTag, each label's inner
		// padding.
		horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_horizontal_spacing);
		verticalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_vertical_spacing);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	/**
	 * 用热词的名字替换全部标签
	 */
	public void setTags(ArrayList<SearchKey> keys) {
		// Existing tags are removed first, so repeated calls replace the tags rather than append;
		// an empty list leaves the view empty.
		removeAllViews();
		for (SearchKey key : keys) {
			addTag(key.getName());
		}
	}

	private void addTag(final String name) {
		final RelativeLayout tagView = new RelativeLayout(getContext());
		tagView.setBackgroundResource(R.drawable.tag_bg);
		TextView tv = new TextView(getContext());
		tv.setText(name);
		tv.setTextColor(Color.DKGRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padH = horizontalSpacing;
		// Half the vertical gap becomes the top and bottom padding, e.g. a 10px gap gives 5px
		// above and below the text.
		int padV = verticalSpacing / 2;
		tv.setPadding(padH, padV, padH, padV);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tagView.addView(tv, lp);
		tagView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTagClickListener != null) {
					onTagClickListener.onTagClick(tagView, name);
				}
			}
		});
		addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, every tag stays on one line.
		int unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : maxWidth;
		int x = 0, y = 0, lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 check keeps a tag wider than the row on the current line when that line is
			// still empty, so it never wraps onto an empty line.
			if (x > 0 && x + w > unbounded) {
				x = 0;
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += w + horizontalSpacing;
			// x already includes a trailing gap, which is subtracted to get the real line width;
			// e.g. tags of 80 and 60 with a 10px gap give x = 160 and a width of 150.
			widest = Math.max(widest, x - horizontalSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		int width = getPaddingLeft() + getPaddingRight() + widest;
		// The last line's height is never added to y inside the loop, so it is added here.
		int height = getPaddingTop() + getPaddingBottom() + y + lineHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Uses the same wrapping rule as onMeasure, offset by the left padding, so the lines
			// here match the measured height.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
