/*
 * Subclasses write only getView, which must bind convertView when it is given and build a new view
 * when it is null.
 */
package com.jd.mrd.villagemgr.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面 View 的 PagerAdapter：移除的页面放进回收列表，下次 getView 时作为 convertView 传入
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	protected Context mContext;
	private final List<View> scrapViews = new ArrayList<View>();

	public RecyclingPagerAdapter(Context context) {
		mContext = context;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Takes the most recently scrapped view; with an empty list getView receives null.
		View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// Only views that leave the container are scrapped, so a view is never attached twice.
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}
}
