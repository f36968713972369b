/*
 * Two-stage result: the outer object is parsed first, then categories must be parsed again as an
 * array.
 */
package com.jd.mrd.villagemgr.category.model;

/**
 * Result of getFirstCategory/getSecondCategory (fastjson): code 1 is success, categories is the
 * JSON text of the category array.
 */
public class ResultCategory {

	/**
	 * Primitive, so a missing code reads 0, which is not the success value.
	 */
	private int code;
	private String categories;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}
}
