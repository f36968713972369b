/*
 * A request holder with setters only, so its fields are read only by the serializer. Fields left
 * unset still go out: ints as 0 and Strings as null, which are omitted.
 */
package com.jd.mrd.villagemgr.search;

/**
 * Search request (sent as JSON by Gson). The price bounds stay null, and so are left out, until
 * they are set.
 */
public class SearchParamDto {

	/**
	 * Primitive ints are always serialized, so an unset province, city, county, page or sort goes
	 * out as 0.
	 */
	private int provinceId;
	private int cityId;
	private int countyId;
	private String jdAccount;
	private int pageIndex;
	private String keyword;
	private String filterType;
	private int sortType;
	/**
	 * Boxed so that "unset" is null. setHighPrice(0) still sends 0 instead of leaving the bound
	 * out.
	 */
	private Integer highPrice;
	private Integer lowPrice;

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setHighPrice(int highPrice) {
		this.highPrice = highPrice;
	}

	public void setLowPrice(int lowPrice) {
		this.lowPrice = lowPrice;
	}
}
