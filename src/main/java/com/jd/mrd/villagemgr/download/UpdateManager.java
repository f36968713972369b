/*
 * Subclasses the network library's update manager, passing the app name as its label and a
 * main-thread handler that relays library messages to the caller's handler.
 */
package com.jd.mrd.villagemgr.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * 版本更新管理类 功能： 下载软件 安装软件。The network library's download and install, under the
 * app's name; each stop that the library reports (a cancel, 10009, or a failed download, 10006)
 * reaches the app's handler as 10006.
 */
public class UpdateManager extends com.jd.mrd.network_common.apk_update.UpdateManager {

	public UpdateManager(Activity activity, final Handler handler, boolean isMustUpdate, String apkUrl) {
		super(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// msg.what is ignored, so every message from the library reaches the caller as the
				// same cancel id.
				handler.sendEmptyMessage(HandlerMsgId.MSG_APK_DOWN_CANCEL);
			}
		}, isMustUpdate, apkUrl, activity.getString(R.string.app_name));
	}
}
