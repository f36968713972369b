/*
 * Holds one hot word; Gson sets name, and only the getter exposes it.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 搜索热词 (Gson).
 */
public class SearchKey {

	private String name;

	public String getName() {
		return name;
	}
}
