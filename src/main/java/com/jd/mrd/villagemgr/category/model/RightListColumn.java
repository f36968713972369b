/*
 * Holds up to three third-level categories for one list row; slots past the last item stay null.
 */
package com.jd.mrd.villagemgr.category.model;

/**
 * Picture row (item type 1) of up to three third-level categories.
 */
public class RightListColumn extends RightColumnBase {

	/**
	 * No constructor here sets itemType, so callers must call setItemType(1) or the row reads as a
	 * title row.
	 */
	private ThirdCategory leftItem;
	private ThirdCategory centerItem;
	private ThirdCategory rightItem;

	public ThirdCategory getLeftItem() {
		return leftItem;
	}

	public void setLeftItem(ThirdCategory leftItem) {
		this.leftItem = leftItem;
	}

	public ThirdCategory getCenterItem() {
		return centerItem;
	}

	public void setCenterItem(ThirdCategory centerItem) {
		this.centerItem = centerItem;
	}

	public ThirdCategory getRightItem() {
		return rightItem;
	}

	public void setRightItem(ThirdCategory rightItem) {
		this.rightItem = rightItem;
	}
}
