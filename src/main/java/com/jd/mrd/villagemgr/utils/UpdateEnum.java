/*
 * Maps named update states to numeric codes; compare server codes with getState, not ordinal,
 * since MUST_UPDATE_STATE has ordinal 1 but state 2.
 */
package com.jd.mrd.villagemgr.utils;

/**
 * 升级检查返回的updateStatus：0无需升级，2强制升级(其它值为可选升级)
 */
public enum UpdateEnum {
	CAN_NOT_UPDATE_STATE(0),
	MUST_UPDATE_STATE(2);

	private int state;

	private UpdateEnum(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
