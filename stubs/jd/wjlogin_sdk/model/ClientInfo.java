// Stand-in for the sign-in SDK's client description, filled by the app before sign-in.
package jd.wjlogin_sdk.model;

public class ClientInfo {

	private short dwAppID;
	private String clientType;
	private String osVer;
	private String dwAppClientVer;
	private String screen;
	private String appName;
	private String area;
	private String uuid;
	private int dwGetSig;

	public void setDwAppID(short dwAppID) {
		this.dwAppID = dwAppID;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setDwAppClientVer(String dwAppClientVer) {
		this.dwAppClientVer = dwAppClientVer;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setDwGetSig(int dwGetSig) {
		this.dwGetSig = dwGetSig;
	}
}
