/*
 * Title row whose constructor fixes itemType to 0 and stores the text; level2Cid is set
 * separately.
 */
package com.jd.mrd.villagemgr.category.model;

/**
 * Title row (item type 0) naming a second-level category.
 */
public class RightTitleColumn extends RightColumnBase {

	private String title;
	private String level2Cid;

	public RightTitleColumn(String title) {
		this.title = title;
		setItemType(0);
	}

	public String getTitle() {
		return title;
	}

	public void setLevel2Cid(String level2Cid) {
		this.level2Cid = level2Cid;
	}
}
