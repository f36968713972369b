/*
 * Write-only request bean with setters but no getters, because Gson reads the fields directly by
 * reflection when serializing.
 */
package com.jd.mrd.villagemgr.benefit.entity;

/**
 * Parameters of getProducts (sent as JSON by Gson). sortType picks the list (1 折扣, 4 人气,
 * 3 价格, 2 降价).
 */
public class ProductRequest {

	private String source;
	private String pin;
	/**
	 * Unset int fields are still sent, as 0, since Gson writes primitives with their default
	 * values.
	 */
	private int sortType;
	private int provinceId;
	private int cityId;
	private int countyId;
	private int townId;
	/**
	 * Left null, this field is left out of the JSON, because Gson skips nulls by default.
	 */
	private String categoryId;
	private String searchKey;
	/**
	 * Paging fields travel alongside offset and discardElements; this class does not relate them
	 * to one another.
	 */
	private int pageNo;
	private int pageSize;
	private int offset;
	private int discardElements;

	public void setSource(String source) {
		this.source = source;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setDiscardElements(int discardElements) {
		this.discardElements = discardElements;
	}
}
