/*
 * Serializable bean of an organisation and its four address levels, each held as an int id and a
 * name, filled from JSON through setters.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * 合作商的机构与三级地址, the data of cep/getAddressByJdAccount (fastjson, so every field has a
 * setter). Stored on disk by CooperationMsgSaveUtil.
 */
public class CooperationMessage implements Serializable {

	/**
	 * Fixed so a copy written to disk can still be read after the class is rebuilt, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 7402265136349928731L;

	/**
	 * Ids are primitives, so a level absent from the JSON reads as 0 while its name reads null.
	 */
	private int orgId;
	private String orgName;
	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	private int countyId;
	private String countyName;
	/**
	 * Town is the finest level stored; its id and name are set independently of the county.
	 */
	private int townId;
	private String townName;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCountyId() {
		return countyId;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public int getTownId() {
		return townId;
	}

	public void setTownId(int townId) {
		this.townId = townId;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}
}
