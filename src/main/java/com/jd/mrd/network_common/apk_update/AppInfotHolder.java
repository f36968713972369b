/*
 * Abstract base whose two fields stay null until a subclass's setter methods assign them.
 */
package com.jd.mrd.network_common.apk_update;

import android.app.Activity;

/**
 * 子类在 setAppName / setActivity 中给出应用名和显示更新框的界面
 */
public abstract class AppInfotHolder {
	protected String appName;
	protected Activity activity;

	protected abstract void setAppName();

	protected abstract void setActivity();
}
