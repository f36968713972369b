/*
 * Subclasses fill in the current activity and the application name.
 */
package com.jd.mrd.common.update_apk;

import android.app.Activity;

/**
 * 子类给出当前的Activity与应用名
 */
public abstract class AppInfotHolder {

	protected Activity activity;
	protected String appName;

	protected abstract void setActivity();

	protected abstract void setAppName();
}
