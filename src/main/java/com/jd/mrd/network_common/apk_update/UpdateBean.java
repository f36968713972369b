package com.jd.mrd.network_common.apk_update;

/**
 * 版本更新信息
 */
public class UpdateBean {
	private boolean mustUpdate;
	private String versionName;
	private String versionDesc;
	private String downloadClientUrl;

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(boolean mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getDownloadClientUrl() {
		return downloadClientUrl;
	}

	public void setDownloadClientUrl(String downloadClientUrl) {
		this.downloadClientUrl = downloadClientUrl;
	}
}
