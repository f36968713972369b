// Stand-in for the sign-in SDK's captcha data: the picture bytes and the code the user typed.
package jd.wjlogin_sdk.model;

public class PicDataInfo {

	private byte[] sPicData;
	private String authCode;

	public byte[] getsPicData() {
		return sPicData;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}
}
