package com.jd.mrd.common.update_apk;

/**
 * Update-check result: whether the update is forced and the URL of the apk to fetch.
 */
public class UpdateBean {

	private boolean isMustUpdate;
	private String apkUrl;

	public boolean isMustUpdate() {
		return isMustUpdate;
	}

	public void setMustUpdate(boolean isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
}
