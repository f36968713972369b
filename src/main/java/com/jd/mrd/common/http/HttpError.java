/*
 * Failure passed to the listener's onError; only this package can create one.
 */
package com.jd.mrd.common.http;

/**
 * 请求失败的原因
 */
public class HttpError extends Exception {

	private static final long serialVersionUID = 1L;

	HttpError(String message, Throwable cause) {
		super(message, cause);
	}
}
