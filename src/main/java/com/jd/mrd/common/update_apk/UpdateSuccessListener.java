/*
 * Handles the JSON reply of an update check and drives what follows. onResponse reads "code" and
 * then data.updateStatus; when an update is offered it posts a dialog to the handler's thread, and
 * otherwise it calls the abstract hooks so the subclass continues or reports failure. The dialog
 * is given mHandler, so the user's choice returns here as a message. Messages with what 10006 or
 * 10009 end the flow by exiting or continuing, and 10007 builds an UpdateManager that starts the
 * download and reports back to the same handler.
 */
package com.jd.mrd.common.update_apk;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.commod.R;
import com.jd.mrd.common.device.DPIUtil;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.view.PublicDialog;
import com.jd.mrd.network_common.apk_update.UpdateManager;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * <dl>
 * <dt>UpdateSuccessListener</dt>
 * <dd>Description:验证更新的网络回调监听</dd>
 * </dl>
 */
public abstract class UpdateSuccessListener extends AppInfotHolder implements
        Response.Listener<JSONObject> {

    public String TAG = "updateApk";
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs this listener, and
	 * showUpdateDialog posts the dialog through it.
	 */
	private Handler handler = new Handler();
	private UpdateManager mUpdateManager;
	/**
	 * Passed to both PublicDialog and UpdateManager, so their replies all arrive in handleMessage.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10006:
			case 10009:
				UpdateBean uBean = (UpdateBean) msg.obj;
				// A null obj or an optional update continues to the next screen, and only a
				// mandatory one exits.
				if (uBean != null && uBean.isMustUpdate()) {
					exitApp();
				}
				else {
					startNextActivity();
				}
				break;
			case 10007:
				UpdateBean uBean1 = (UpdateBean) msg.obj;
				boolean isMustUpdate = uBean1.isMustUpdate();
				String apkUrl = uBean1.getApkUrl();
				// The mandatory flag and APK URL come from the message, and appName and activity
				// are the values set in onResponse.
				mUpdateManager = new UpdateManager(activity, mHandler, isMustUpdate, apkUrl,appName);
				int downloadType_Auto = 1;
				mUpdateManager.checkUpdateInfo(downloadType_Auto);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onResponse(final JSONObject response) {
		// These run first because the dialog and UpdateManager later read activity and appName.
		setActivity(); setAppName();
		try {
			// A missing or non-integer "code" throws JSONException, which lands in the catch below
			// and is treated like a failed check.
			int resultCode = response.getInt("code");
			if (resultCode != 0) {
				checkFail();
				startNextActivity();
			} 
			else {
				JSONObject jsonData = response.getJSONObject("data");
				int updateStatus = jsonData.getInt("updateStatus");
				// The test flag overrides the server status, so every response with code 0 offers
				// a mandatory update.
				if(ClientConfig.isMustUpdateForTest) {
					updateStatus = UpdateEnum.MUST_UPDATE_STATE.getState();
				}
				// Any status other than CAN_NOT_UPDATE shows the dialog; it is mandatory only when
				// the status equals MUST_UPDATE.
				if (updateStatus != UpdateEnum.CAN_NOT_UPDATE_STATE.getState()) {
					String versionName = jsonData.getString("versionName");
					String versionDesc = jsonData.getString("versionDesc");
					String url = jsonData.getString("downloadClientUrl");
					showUpdateDialog(versionName,updateStatus == UpdateEnum.MUST_UPDATE_STATE.getState(), versionDesc, url);
				} 
				else {
					noNeedUpdate();
					startNextActivity();
				}
			}
		} catch (Exception e) {
		    JDLog.e(TAG, "|msg=successlistener onResponse error " + e.getMessage());
		    checkFail();
			startNextActivity();
		}
	}

	private void showUpdateDialog(final String version, final boolean forbidden, final String describe, final String downloadUrl) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// No dialog is shown for an activity that is already finishing.
				if (!activity.isFinishing()) {
				    PublicDialog dialog = new PublicDialog(activity,R.style.dialog_style, mHandler);
					// Not cancelable, so back cannot dismiss it and the user has to press one of
					// the two buttons.
					dialog.setCancelable(false);
					dialog.show();
					dialog.setMustUpdate(forbidden);
					dialog.setApkUrl(downloadUrl);
					String str = "发现"+appName+"新版本 "+version;
					if (forbidden) {
						dialog.setContent(str + "，需要更新后使用：\n" + describe);
						dialog.setTwoBntText("退出","更新");
					} 
					else {
						dialog.setContent(str + " :\n" + describe);
						dialog.setTwoBntText("取消","更新");
					}
			        Window win = dialog.getWindow();
			        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			        // The width is scaled by 500/720 of the screen, multiplied before dividing: a
			        // 1080-pixel screen gives 1080*500/720 = 750.
			        params.width = DPIUtil.getScreen_width(activity) * 500 / 720;
			        params.gravity = Gravity.CENTER;
			        win.setAttributes(params);
				}
			}
		});

	}
	
	/**
	 * 检查更新失败
	 */
	public abstract void checkFail();

	
	/**
	 * 无需升级
	 */
	public abstract void noNeedUpdate();

	/**
	 * 开始下一个activity
	 */
	public abstract void startNextActivity();
	
	public abstract void exitApp();
	
}
