/*
 * Describes one product supply entry as Gson reads it, with getters only. Prices are BigDecimal,
 * so the decimal Gson reads is kept exactly. Optional counts and the time are boxed, so they stay
 * null when absent. Status, months and flags are primitive ints that read as 0 when absent.
 */
package com.jd.mrd.villagemgr.entity;

import java.math.BigDecimal;
import java.util.List;

/**
 * 农产品供应信息, the apdsResData of a product supply entry (Gson).
 */
public class SupplyProductInfoBean {

	private String productName;
	private String provinceName;
	/** 0 未查看, 1 已查看, 2 有合作意愿, 3 无合作意愿 */
	private int productStatus;
	/** epoch milliseconds */
	private Long createTime;
	private String productName1;
	private String productName2;
	private String productDesc;
	private String countryName;
	private String cityName;
	/** 价格区间 priceStart ~ applyNumber 元 */
	private BigDecimal priceStart;
	/**
	 * Holds the upper price bound, not a count. As a BigDecimal it keeps the scale it was read
	 * with, e.g. 2.50 stays 2.50 rather than becoming 2.5.
	 */
	private BigDecimal applyNumber;
	private String unit;
	/** 供应量 */
	private Integer quantity;
	/** 起购量 */
	private Integer minimum;
	/** 月份 1-12 */
	private int supplyTimeStart;
	/**
	 * Holds the end month, in the same month range as supplyTimeStart.
	 */
	private int supplyTimeEnd;
	/** 0 否, otherwise 是 */
	private int greenOrganic;
	/**
	 * Read as 0 when absent, like greenOrganic.
	 */
	private int unitePacking;
	private String contactName;
	private String contactPhone;
	/**
	 * Null when the entry has no image key. The getter returns this same list.
	 */
	private List<ApdsImgInfosBean> imginfoList;

	public String getProductName() {
		return productName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public int getProductStatus() {
		return productStatus;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public String getProductName1() {
		return productName1;
	}

	public String getProductName2() {
		return productName2;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCityName() {
		return cityName;
	}

	public BigDecimal getPriceStart() {
		return priceStart;
	}

	public BigDecimal getApplyNumber() {
		return applyNumber;
	}

	public String getUnit() {
		return unit;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public Integer getMinimum() {
		return minimum;
	}

	public int getSupplyTimeStart() {
		return supplyTimeStart;
	}

	public int getSupplyTimeEnd() {
		return supplyTimeEnd;
	}

	public int getGreenOrganic() {
		return greenOrganic;
	}

	public int getUnitePacking() {
		return unitePacking;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public List<ApdsImgInfosBean> getImginfoList() {
		return imginfoList;
	}
}
