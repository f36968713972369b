/*
 * One attached interview photo. The link can be read back, while the type is only set and travels
 * in the request JSON.
 */
package com.jd.mrd.villagemgr.entity.investigation;

/**
 * 访谈附件图片. accessoryType: 1 门头, 2 店内, 3 证件.
 */
public class CooperationAccessoryImageBean {

	private String accessoryLink;
	/**
	 * Stays 0, which is none of the listed types, until the setter is called.
	 */
	private int accessoryType;

	public String getAccessoryLink() {
		return accessoryLink;
	}

	public void setAccessoryLink(String accessoryLink) {
		this.accessoryLink = accessoryLink;
	}

	public void setAccessoryType(int accessoryType) {
		this.accessoryType = accessoryType;
	}
}
