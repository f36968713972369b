/*
 * One node of an area tree parsed from JSON; children holds the next level down, such as the
 * cities of a province.
 */
package com.jd.mrd.villagemgr.areaaddress;

import java.util.List;

/**
 * 地区 (province, city or district) with its children (fastjson). Shown in a wheel by its name.
 */
public class AreaAddressVO {

	private int areaId;
	private String areaName;
	private List<AreaAddressVO> children;

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<AreaAddressVO> getChildren() {
		return children;
	}

	public void setChildren(List<AreaAddressVO> children) {
		this.children = children;
	}

	@Override
	public String toString() {
		// Returned unchanged for the wheel, so a node without areaName gives null.
		return areaName;
	}
}
