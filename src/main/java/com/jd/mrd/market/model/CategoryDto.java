/*
 * Plain bean for one category, an integer id plus a display name; fastjson fills it through the
 * setters, and an absent id stays 0.
 */
package com.jd.mrd.market.model;

/**
 * 高佣金商品分类 (fastjson).
 */
public class CategoryDto {

	private int categoryId;
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
