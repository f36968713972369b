/*
 * Base row type whose itemType defaults to 0, so a row reads as a title row until it is set
 * otherwise.
 */
package com.jd.mrd.villagemgr.category.model;

/**
 * One row of the right category list. itemType 0 is a title row, 1 a row of pictures.
 */
public class RightColumnBase {

	private int itemType;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
