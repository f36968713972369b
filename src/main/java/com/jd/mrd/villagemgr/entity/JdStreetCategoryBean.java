/*
 * Read-only category bean filled by Gson; children is null when the JSON gives none.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.List;

/**
 * 京东街分类, one element of cep/getCategoryJdStreet data (Gson).
 */
public class JdStreetCategoryBean {

	private String iconUrl;
	private List<JdStreetChildCategoryBean> children;

	public String getIconUrl() {
		return iconUrl;
	}

	public List<JdStreetChildCategoryBean> getChildren() {
		return children;
	}
}
