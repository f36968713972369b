/*
 * Describes one shop supply entry as Gson reads it, with getters only. Fields that may be absent
 * are boxed (Long, Integer), so a missing value stays null rather than turning into 0. The status,
 * month and flag fields are primitive ints and read as 0 when absent. Callers must check the boxed
 * getters for null before unboxing them.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.List;

/**
 * 商家供应信息, the apdsResData of a business supply entry (Gson).
 */
public class SupplyInfoBean {

	private String venderName;
	/** 0 未查看, 1 已查看, 2 有合作意愿, 3 无合作意愿 */
	private int venderStatus;
	/** epoch milliseconds */
	private Long createTime;
	private String productName1;
	private String productName2;
	private String venderDesc;
	private String provinceName;
	private String countryName;
	private String cityName;
	/**
	 * Boxed like registeredFund, so a shop that gives no harvest reads as null, not 0.
	 */
	private Integer harvest;
	private String unit;
	/** 月份 1-12 */
	private int supplyTimeStart;
	/**
	 * Holds the end month, in the same month range as supplyTimeStart.
	 */
	private int supplyTimeEnd;
	/** 0 否, otherwise 是 */
	private int greenOrganic;
	/**
	 * unitePacking, enterpriseResources and ownerTeam are plain ints read as 0 when the key is
	 * absent, the same as the other int flags.
	 */
	private int unitePacking;
	private int enterpriseResources;
	private int ownerTeam;
	/** 注册资金 (万元) */
	private Integer registeredFund;
	private String contactName;
	private String contactPhone;
	/**
	 * Null when the entry has no image key. The getter hands out this same list, not a copy.
	 */
	private List<ApdsImgInfosBean> imginfoList;

	public String getVenderName() {
		return venderName;
	}

	public int getVenderStatus() {
		return venderStatus;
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

	public String getVenderDesc() {
		return venderDesc;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCityName() {
		return cityName;
	}

	public Integer getHarvest() {
		return harvest;
	}

	public String getUnit() {
		return unit;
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

	public int getEnterpriseResources() {
		return enterpriseResources;
	}

	public int getOwnerTeam() {
		return ownerTeam;
	}

	public Integer getRegisteredFund() {
		return registeredFund;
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
