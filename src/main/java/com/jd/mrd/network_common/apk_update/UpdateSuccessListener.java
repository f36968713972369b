/*
 * A base class that runs the update flow from the prompt through to the caller's next step.
 * Subclasses supply the hooks for loading, exiting and navigation. showUpdateDialog shows an
 * UpdateDialog wired to mHandler. mHandler handles message 10007 by creating an UpdateManager with
 * flag 1 and starting the download. When UpdateManager later sends 10006 (failure) or 10009
 * (cancel) back to mHandler, a mandatory update calls exitApp and an optional one calls
 * startNextActivity.
 */
package com.jd.mrd.network_common.apk_update;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.mrd.network_common.R;
import com.jd.mrd.network_common.xutils.view.UpdateDialog;

/**
 * 自动更新接口，简化更新流程步骤
 * 
 */
public abstract class UpdateSuccessListener extends AppInfotHolder {

	public String TAG = "updateApk";

	private UpdateManager mUpdateManager;
	private Handler handler = new Handler();

	/** 显示只是正在检查是否需要更新 */
	public abstract void onShowLoading();

	/** 更新信息成功，关闭loading */
	public abstract void onCloseLoading();

	/** 不需要更新的处理 */
	public abstract void noNeedUpdate();

	/** 检测失败的处理 */
	public abstract void checkFail();

	/** 退出app */
	public abstract void exitApp();

	/** 非必须更新时，取消更新后跳转的页面，例如主页面或者引导页面 */
	public abstract void startNextActivity();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10006:

					UpdateBean uBean = (UpdateBean) msg.obj;
					// A missing UpdateBean is treated as an optional update, so the app continues
					// to the next screen instead of exiting.
					if (uBean != null && uBean.isMustUpdate()) {
						exitApp();
					} else {
						startNextActivity();
					}

					break;

				case 10007:

					UpdateBean bean = (UpdateBean) msg.obj;
					boolean isMustUpdate = bean.isMustUpdate();
					String apkUrl = bean.getDownloadClientUrl();
					// Passing mHandler makes UpdateManager's 10006 and 10009 replies return to
					// this switch.
					mUpdateManager = new UpdateManager(activity, mHandler, isMustUpdate, apkUrl, appName);
					int flag = 1;
					mUpdateManager.checkUpdateInfo(flag);
					break;

				case 10009:

					UpdateBean mBean = (UpdateBean) msg.obj;
					if (mBean != null && mBean.isMustUpdate()) {
						exitApp();
					} else {
						startNextActivity();
					}
					break;
				default:
					break;
			}
		}
	};


	public void showUpdateDialog(final UpdateBean updateBean) {
		// activity and appName are read both by the posted runnable and by the 10007 case, so they
		// are set here before the dialog can exist.
		setActivity();
		setAppName();
		handler.post(new Runnable() {

			@Override
			public void run() {

				// The prompt is skipped if the activity is already finishing, since showing a
				// dialog on it would fail.
				if (!activity.isFinishing()) {
					final UpdateDialog dialog = new UpdateDialog(activity, R.style.dialog_style, mHandler);
					dialog.setCancelable(false);
					dialog.show();
					dialog.setUpdateBean(updateBean);

					String str = "发现" + appName + "新版本 " + updateBean.getVersionName();

					// A mandatory update labels the first button "退出" and an optional one "取消";
					// the second button is always "更新".
					if (updateBean.isMustUpdate()) {
						dialog.setContent(str + "，需要更新后使用：\n" + updateBean.getVersionDesc());
						dialog.setTwoBntText("退出", "更新");
					} else {
						dialog.setContent(str + " :\n" + updateBean.getVersionDesc());
						dialog.setTwoBntText("取消", "更新");
					}

					Window win = dialog.getWindow();
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.gravity = Gravity.CENTER;
					win.setAttributes(params);
				}

			}
		});

	}
}
