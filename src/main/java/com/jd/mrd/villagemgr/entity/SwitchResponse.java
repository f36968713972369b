/*
 * fastjson fills both ints through the setters. Both default to 0, so a reply without code is not
 * 1, and switchFlag then carries no meaning.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * Result of the search-switch query (fastjson): code 1 means switchFlag is valid.
 */
public class SwitchResponse {

	private int code;
	private int switchFlag;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getSwitchFlag() {
		return switchFlag;
	}

	public void setSwitchFlag(int switchFlag) {
		this.switchFlag = switchFlag;
	}
}
