/*
 * Getter and setter pair, so fastjson can fill the authorization code from the response.
 */
package com.jd.mrd.kepler.model;

/**
 * Result of the OAuth genCode call (fastjson): the authorization code.
 */
public class GenCodeResultVO {

	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
