/*
 * Plain holder for the partner summary shown at the top of the home page, covering identity,
 * partner type, and this month's earnings and sales. It has no logic beyond field access.
 */
package com.jd.mrd.villagemgr.entity;

/***
 * home 顶部合作人信息
 *
 */
public class HomePersonBean {

	/** 归属团购id*/
	private String tgId;
	/**合作方类型编码，0-个人*/
	private String cooperationCode;
	/** 本月收益 */
	private float currentMonthFee;
	/** 本月销售总额 */
	private float currentMonthSaleSum;
	/** 用户名 */
	private String staffName;
	/** 用户头像 */
	private String photo;
	/**合作方名称*/
	private String cooperationName;
	/**归属团购id*/
	public String getTgId() {
		return tgId;
	}

	public void setTgId(String tgId) {
		this.tgId = tgId;
	}

	/**
	 * The code is text, so check for an individual partner by comparing with "0" as a string, not
	 * as a number.
	 */
	public String getCooperationCode() {
		return cooperationCode;
	}

	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}

	/**
	 * Monthly amounts are floats as supplied; no rounding or currency scale is applied here, so
	 * format them before display.
	 */
	public float getCurrentMonthFee() {
		return currentMonthFee;
	}

	public void setCurrentMonthFee(float currentMonthFee) {
		this.currentMonthFee = currentMonthFee;
	}

	public float getCurrentMonthSaleSum() {
		return currentMonthSaleSum;
	}

	public void setCurrentMonthSaleSum(float currentMonthSaleSum) {
		this.currentMonthSaleSum = currentMonthSaleSum;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCooperationName() {
		return cooperationName;
	}

	public void setCooperationName(String cooperationName) {
		this.cooperationName = cooperationName;
	}

}
