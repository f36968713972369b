/*
 * Process-wide logger that tags each message with the application name and account given to init
 * and writes it to logcat. Whether error and debug messages are written is read from the
 * ClientConfig flags on every call, so changing a flag takes effect at once.
 */
package com.jd.mrd.common.logmonitor;

import android.app.Application;
import android.util.Log;

import com.jd.mrd.common.msg.ClientConfig;

/**
 * 日志监控：记下初始化时给的应用、账号和应用名，按ClientConfig的开关记录debug/error日志
 */
public class MonitorLogUpload {

	private static final String TAG = "MonitorLogUpload";
	private static MonitorLogUpload instance;

	private Application application;
	private String account;
	private String appName;

	public static synchronized MonitorLogUpload getInstance() {
		if (instance == null) {
			instance = new MonitorLogUpload();
		}
		return instance;
	}

	/**
	 * Before init, messages still print but show null fields, for example
	 * "app=null|account=null|where=w|msg=m".
	 */
	public void init(Application application, String account, String appName) {
		this.application = application;
		this.account = account;
		this.appName = appName;
	}

	public void uploadLog_error(String msg, String where) {
		if (ClientConfig.isUploadErrorLog) {
			Log.e(TAG, format(msg, where));
		}
	}

	public void uploadLog_debug(String msg, String where) {
		if (ClientConfig.isUploadDebugLog) {
			Log.d(TAG, format(msg, where));
		}
	}

	private String format(String msg, String where) {
		// Fields are joined with '|' in a fixed order: app, account, where, msg.
		return "app=" + appName + "|account=" + account + "|where=" + where + "|msg=" + msg;
	}
}
