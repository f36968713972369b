/*
 * Serializable bean holding an id and a name for each of three address levels; ids are ints, so an
 * unset level reads as 0 and its name as null.
 */
package com.jd.mrd.villagemgr.areaaddress;

import java.io.Serializable;

/**
 * The chosen province, city and district, passed between screens as a Serializable extra.
 */
public class CurrentAddressInfo implements Serializable {

	/**
	 * Kept fixed so an extra written by one build can be read by another while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -8553925164027208806L;

	private int provinceId;
	private String provinceName;
	private int cityId;
	private String cityName;
	/**
	 * Set independently of the two levels above, so nothing here checks that the district belongs
	 * to the chosen city.
	 */
	private int districtId;
	private String districtName;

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

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
