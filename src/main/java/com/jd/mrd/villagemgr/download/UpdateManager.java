package com.jd.mrd.villagemgr.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * 版本更新管理类 功能： 下载软件 安装软件。The common library's download and install, under the
 * app's name; a cancelled or failed download is reported to the handler as 10006.
 */
public class UpdateManager extends com.jd.mrd.common.update_apk.UpdateManager {

	public UpdateManager(Activity activity, Handler handler, boolean isMustUpdate, String apkUrl) {
		super(activity, handler, isMustUpdate, apkUrl, activity.getString(R.string.app_name));
	}

	/**
	 * 取消或失败：向 handler 发 10006，arg1 为 1 表示必须更新
	 */
	@Override
	protected void notifyStop() {
		Message.obtain(handler, HandlerMsgId.MSG_APK_DOWN_CANCEL, isMustUpdate ? 1 : 0, 0).sendToTarget();
	}
}
