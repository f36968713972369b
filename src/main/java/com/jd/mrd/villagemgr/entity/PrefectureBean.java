/*
 * Read-only Gson bean for one zone product, with getters only, because Gson sets the fields
 * directly.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 专区商品, one element of cep/getJdStreetList data (Gson).
 */
public class PrefectureBean {

	private String wareName;
	private String image;
	private String url;
	/** 京东价 */
	private double jdPrice;
	/** 市场价 */
	private double mPrice;

	public String getWareName() {
		return wareName;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public double getJdPrice() {
		return jdPrice;
	}

	/**
	 * The getter is named getmPrice to match the field mPrice.
	 */
	public double getmPrice() {
		return mPrice;
	}
}
