/*
 * Version details carried on top of the common-library base type: a display name, a description
 * and a client download address. As a subclass, it can travel wherever the base type is expected,
 * for example as the obj of UpdateDialog's messages.
 */
package com.jd.mrd.network_common.apk_update;

/**
 * 版本更新信息；是common库UpdateBean的一种，两个库的监听都能读取下载管理类发出的它
 */
public class UpdateBean extends com.jd.mrd.common.update_apk.UpdateBean {
	private String versionName;
	private String versionDesc;
	private String downloadClientUrl;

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
