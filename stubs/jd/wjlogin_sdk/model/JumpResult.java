// Stand-in for the sign-in SDK's risk-control jump: the page to open and its token.
package jd.wjlogin_sdk.model;

public class JumpResult {

	private String url;
	private String token;

	public JumpResult(String url, String token) {
		this.url = url;
		this.token = token;
	}

	public String getUrl() {
		return url;
	}

	public String getToken() {
		return token;
	}
}
