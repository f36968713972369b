/*
 * Write-only request bean. The interview form fills it through the setters, and Gson reads the
 * private fields when it builds the JSON body, so there are no getters. Each place level, from org
 * through province, city and county to town, carries both an id and a name.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.util.ArrayList;

/**
 * Request of a new cooperation interview (sent as JSON by Gson).
 */
public class AddCooperationInterviewBean {

	/**
	 * By Gson's default, a String left unset is null and is left out of the JSON, while an unset
	 * int is still sent as 0.
	 */
	private String userCode;
	private String cooperationCode;
	/** 推广员账号 */
	private String jdAccount;
	/** 经营类型 */
	private int runType;
	/** 经营子类型 */
	private int subRunType;
	/**
	 * An int with no default of its own, so it goes out as 0 unless it is set.
	 */
	private int staffLevel;
	/** 匹配市场 */
	private String mateMarket;
	private String traderName;
	/** 推广场景 */
	private String spreadScene;
	/** 推广策略 */
	private String spreadStrategy;
	private int orgId;
	private String orgName;
	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private int countyId;
	private String countyName;
	private int townId;
	private String townName;
	/**
	 * The setter stores the caller's list itself. Items added to it before serialization still
	 * appear in the request.
	 */
	private ArrayList<CooperationAccessoryImageBean> accessoryList;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}

	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public void setSubRunType(int subRunType) {
		this.subRunType = subRunType;
	}

	public void setStaffLevel(int staffLevel) {
		this.staffLevel = staffLevel;
	}

	public void setMateMarket(String mateMarket) {
		this.mateMarket = mateMarket;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public void setSpreadScene(String spreadScene) {
		this.spreadScene = spreadScene;
	}

	public void setSpreadStrategy(String spreadStrategy) {
		this.spreadStrategy = spreadStrategy;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setAccessoryList(ArrayList<CooperationAccessoryImageBean> accessoryList) {
		this.accessoryList = accessoryList;
	}
}
