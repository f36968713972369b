/*
 * Read-only bean filled by Gson; the three id fields are kept as raw strings and passed on
 * unparsed.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 京东街子分类 (Gson). cid1s/cid2s/cid3s are the category ids handed to the prefecture list.
 */
public class JdStreetChildCategoryBean {

	private String name;
	private String iconUrl;
	private String cid1s;
	private String cid2s;
	private String cid3s;

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getCid1s() {
		return cid1s;
	}

	public String getCid2s() {
		return cid2s;
	}

	public String getCid3s() {
		return cid3s;
	}
}
