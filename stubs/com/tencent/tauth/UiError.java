// Stand-in for the QQ open SDK's error reply.
package com.tencent.tauth;

public class UiError {

	/**
	 * Only the message; the QQ SDK's UiError also has errorCode and errorDetail.
	 */
	public String errorMessage;
}
