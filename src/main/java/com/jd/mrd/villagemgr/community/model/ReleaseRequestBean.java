/*
 * Write-only request bean whose private fields Gson reads by reflection; unset strings are null
 * and Gson leaves them out.
 */
package com.jd.mrd.villagemgr.community.model;

import java.util.ArrayList;

/**
 * Request of a new post (sent as JSON by Gson). imageList holds the uploaded image URLs.
 */
public class ReleaseRequestBean {

	private String userPin;
	private String staffName;
	private String provinceName;
	private String cityName;
	private String countyName;
	private String townName;
	private String content;
	/**
	 * The list reference itself is stored, so later changes to that list show up in the request.
	 */
	private ArrayList<String> imageList;

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
}
