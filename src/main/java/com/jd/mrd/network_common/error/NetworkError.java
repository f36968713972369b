/*
 * Write-only error value whose only output is toString; for example, a failure with no response
 * reads "NetworkError[0] " followed by the error text.
 */
package com.jd.mrd.network_common.error;

/**
 * 网络错误：http 状态码（没有响应时为 0）和错误内容
 */
public class NetworkError {
	private int httpCode;
	private String errorStr;

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public void setErrorStr(String errorStr) {
		this.errorStr = errorStr;
	}

	@Override
	public String toString() {
		return "NetworkError[" + httpCode + "] " + errorStr;
	}
}
