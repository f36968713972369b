// Stand-in for the sign-in SDK's failure reply: a reply code and a message.
package jd.wjlogin_sdk.model;

public class FailResult {

	private byte replyCode;
	private String message;

	public FailResult(byte replyCode, String message) {
		this.replyCode = replyCode;
		this.message = message;
	}

	public byte getReplyCode() {
		return replyCode;
	}

	public String getMessage() {
		return message;
	}
}
