/*
 * Write-only holder for the pin; serialization must read the private field directly, since no
 * getter exists.
 */
package com.jd.mrd.kepler.model;

/**
 * Parameter of the OAuth genCode call (sent as JSON by Gson).
 */
public class GenCodeParamVO {

	private String pin;

	public void setPin(String pin) {
		this.pin = pin;
	}
}
