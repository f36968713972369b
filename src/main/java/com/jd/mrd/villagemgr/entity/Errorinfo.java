/*
 * Gson fills errMsg by reflection; there is no setter, and it is null when absent.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * Error text of a failed sign-in (Gson).
 */
public class Errorinfo {

	private String errMsg;

	public String getErrMsg() {
		return errMsg;
	}
}
