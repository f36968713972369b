/*
 * Plain bean for one product row from the server, filled by fastjson through its setters and read
 * through the getters. It does no validation of its own. Absent numbers stay 0.0, and absent
 * strings and dates stay null.
 */
package com.jd.mrd.market.model;

import java.util.Date;

/**
 * 高佣金商品 (fastjson, so every field has a setter). imgUrl is relative to the image host;
 * commissionRate is a percentage.
 */
public class HighCommissionSkuDto {

	private String skuId;
	private String skuName;
	private String imgUrl;
	/**
	 * Stored as received, so 12.5 means 12.5 percent, not 0.125.
	 */
	private double commissionRate;
	private double price;
	/** 活动开始/结束时间 */
	private Date effectiveDate;
	/**
	 * Stays null when the server omits it, so code comparing dates has to check for null first.
	 */
	private Date expirationDate;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(double commissionRate) {
		this.commissionRate = commissionRate;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
}
