/*
 * Holds two values from a role check, a role flag kept as a String and a server time kept as a
 * Long; unlike the other entities here it is not Serializable.
 */
package com.jd.mrd.villagemgr.entity;

public class ValidateCepAccountRole {
	private String isCountrySpreaderRole;
	private Long currentServerTime;

	public String getIsCountrySpreaderRole() {
		return isCountrySpreaderRole;
	}

	public void setIsCountrySpreaderRole(String isCountrySpreaderRole) {
		this.isCountrySpreaderRole = isCountrySpreaderRole;
	}

	public Long getCurrentServerTime() {
		return currentServerTime;
	}

	public void setCurrentServerTime(Long currentServerTime) {
		this.currentServerTime = currentServerTime;
	}
}
