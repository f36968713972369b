/*
 * Holds the logged-in user's identity. The codes and names have setters, while realName and ticket
 * have getters only, so only field-level deserialization fills them. getUtf8UserCode gives the
 * user code in the form used in query strings.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录用户信息, stored on disk by UserBeanSaveUtil (ObjectOutputStream), so it must stay
 * Serializable.
 */
public class UserInfoBean implements Serializable {

	/**
	 * Changing this value makes a previously saved user file fail to load, because the stored
	 * stream's version must match the class.
	 */
	private static final long serialVersionUID = 4208652981174412356L;

	/** 京东账号 */
	private String userCode;
	private String tgId;
	/** 站点编码 (合作商编码) */
	private String stationCode;
	/** 员工姓名 */
	private String staffString;
	private String realName;
	private String ticket;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * The user code URL-encoded as UTF-8, for query parameters; "" when no user code is set.
	 */
	public String getUtf8UserCode() {
		// Returns an empty string for a null code, so callers can append it without a null check.
		if (userCode == null) {
			return "";
		}
		try {
			// Spaces become "+" and non-ASCII characters become %XX escapes, e.g. "a b" gives
			// "a+b".
			return URLEncoder.encode(userCode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch, which returns
			// the code unencoded, is not expected to run.
			return userCode;
		}
	}

	public String getTgId() {
		return tgId;
	}

	public void setTgId(String tgId) {
		this.tgId = tgId;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getStaffString() {
		return staffString;
	}

	public void setStaffString(String staffString) {
		this.staffString = staffString;
	}

	public String getRealName() {
		return realName;
	}

	public String getTicket() {
		return ticket;
	}
}
