/*
 * Carries an app upgrade answer: whether the update is required, and the download path of the
 * package.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * <p>
 * Title: UpgradeBean 升级对象
 * </p>
 */
public class UpgradeBean implements Serializable {
	private static final long serialVersionUID = -2015022500001L;
	
	private boolean isMustUpdate;// 是否更新
	private String apkUrl;// 下载路径

	/**
	 * Bean introspection reads this boolean getter as a property named mustUpdate, not
	 * isMustUpdate, which matters to serializers that follow that rule.
	 */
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
