/*
 * Second-level category bean from JSON; childrens holds its third-level entries and is null when
 * the JSON lacks them.
 */
package com.jd.mrd.villagemgr.category.model;

import java.util.List;

/**
 * 二级分类 with its third-level children (fastjson).
 */
public class SecondCategory {

	private String id;
	private String name;
	private List<ThirdCategory> childrens;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ThirdCategory> getChildrens() {
		return childrens;
	}

	public void setChildrens(List<ThirdCategory> childrens) {
		this.childrens = childrens;
	}
}
