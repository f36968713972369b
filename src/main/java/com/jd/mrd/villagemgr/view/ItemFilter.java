/*
 * A plain value holder that pairs a numeric filter id with its display name; the no-arg
 * constructor leaves the id at 0 and the name null.
 */
package com.jd.mrd.villagemgr.view;

/**
 * 筛选弹窗中的一项：id 与显示名
 */
public class ItemFilter {

	private int filterId;
	private String filterName;

	public ItemFilter() {
	}

	public ItemFilter(int filterId, String filterName) {
		this.filterId = filterId;
		this.filterName = filterName;
	}

	public int getFilterId() {
		return filterId;
	}

	public String getFilterName() {
		return filterName;
	}
}
