/*
 * List item bean filled from JSON; only getJdPrice adds behaviour, turning a missing price into
 * fixed placeholder text.
 */
package com.jd.mrd.villagemgr.benefit.entity;

import java.util.Date;

import android.content.Context;
import android.text.TextUtils;

/**
 * 榜单商品, one element of getProducts' products (fastjson, so every field has a setter).
 */
public class Product {

	/**
	 * Kept as text, not as a number.
	 */
	private String skuId;
	private String skuName;
	/** image path relative to the image host */
	private String imgUrl;
	/**
	 * Price as text, shown exactly as received when present.
	 */
	private String jdPrice;
	/** 促销结束时间 */
	private Date endDate;
	/** 折扣, e.g. "8.5折" */
	private String discount;
	/** 降价金额 */
	private String discountPrice;
	/** 关注人数 */
	private long favorites;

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

	/**
	 * The price text to show; "暂无报价" when the product has no price.
	 */
	public String getJdPrice(Context context) {
		// TextUtils.isEmpty covers both null and the empty string, so either one gives the
		// placeholder.
		if (TextUtils.isEmpty(jdPrice)) {
			return "暂无报价";
		}
		return jdPrice;
	}

	public void setJdPrice(String jdPrice) {
		this.jdPrice = jdPrice;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public long getFavorites() {
		return favorites;
	}

	public void setFavorites(long favorites) {
		this.favorites = favorites;
	}
}
