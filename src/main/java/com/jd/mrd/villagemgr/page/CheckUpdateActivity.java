/*
 * Checks for a newer app build as soon as the screen opens. It shows a loading dialog, sends a GET
 * to download/updateClient with the package name, the version name and "android", then parses the
 * reply. A non-zero code or the "can not update" status shows a toast and finishes. Otherwise the
 * version description and download URL go into a PublicDialog, which reports button taps back
 * through mHandler. The right button hands an UpgradeBean to UpdateManager, while the left button,
 * a download cancel or a network error closes the activity.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jd.mrd.common.msg.ClientConfig;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.download.UpdateManager;
import com.jd.mrd.villagemgr.entity.UpgradeBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.MyJsonRequest;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.UpdateEnum;
import com.jd.mrd.villagemgr.view.LoadingDialog;
import com.jd.mrd.villagemgr.view.PublicDialog;

import org.json.JSONObject;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * 
 * @Description:版本升级主界面
 */
public class CheckUpdateActivity extends BaseActivity{
	
	/**
	 * mHandler treats what == 0 as a request to run checkUpdate again.
	 */
	private final int MSG_CHECK_UPDATE = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_update_activity_layout);
		checkUpdate();
	}
	
	/**
	 * 
	 * @Description:检测更新
	 */
	public void checkUpdate() {
		
		LoadingDialog.show(CheckUpdateActivity.this, "检测更新");

		Response.Listener<JSONObject> successlistener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				int updateStatus;
				String versionName;
				String versionDesc;
				String url;
				// Dismissed first so the loading dialog closes on every path, including a parse
				// failure.
				LoadingDialog.dismiss(CheckUpdateActivity.this);				
				try {
					int code = json.getInt("code");
					// Any non-zero code is treated as "already up to date": a toast is shown and
					// the activity finishes.
					if (code != 0) {
						CommonUtil.showToastShort(CheckUpdateActivity.this, "当前版本已经是最新版本了");
						finish();
					} else {
						JSONObject jsonData = json.getJSONObject("data");
						updateStatus = jsonData.getInt("updateStatus");
						// 当前版本已经是最新版本
						if (updateStatus == UpdateEnum.CAN_NOT_UPDATE_STATE.getState()) {
							CommonUtil.showToastShort(CheckUpdateActivity.this, "您的版本已经是最新的了");
							finish();
						}else{
							versionName = jsonData.getString("versionName");
							versionDesc = jsonData.getString("versionDesc");
							url = jsonData.getString("downloadClientUrl");
							// Only MUST_UPDATE_STATE forces the update; any other status apart
							// from CAN_NOT_UPDATE_STATE is offered as optional.
							boolean isMustUpdate = updateStatus == UpdateEnum.MUST_UPDATE_STATE.getState()? true: false;
							showUpdateDialog(versionName, isMustUpdate, versionDesc, url);
						}
					}
				} catch (Exception e) {
					CommonUtil.showToastShort(CheckUpdateActivity.this, "数据出现问题,赶紧上报主管");
					e.printStackTrace();
				}

			}
		};
		
		Response.ErrorListener errorListener = new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				LoadingDialog.dismiss(CheckUpdateActivity.this);
				Toast.makeText(CheckUpdateActivity.this, "您的网络好像有波动", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		};
		
		HttpSetting setting = new HttpSetting();
		setting.setHost(
				ClientConfig.getApkHttpServerAddress(ClientConfig.isRealServer));
		setting.setFunctionId("download/updateClient");
		// Query values are the app package name, the current version name and "android".
		setting.putMapParams("packageName", StatisticsReportUtil.getPackageInfo().packageName);
		setting.putMapParams("version", StatisticsReportUtil.getSoftwareVersionName());
		setting.putMapParams("os", "android");
		MyJsonRequest stringRequest = new MyJsonRequest(Request.Method.GET, setting.creatFinalUrl(),
				successlistener, errorListener);
		RequestManager.addRequest(stringRequest, CheckUpdateActivity.this);
	}
	
	/**
	 * 检查更新框
	 */
	private void showUpdateDialog(final String version,
		final boolean forbidden, final String describe, final String downloadUrl) {
		handler.post(new Runnable() {
			@Override
				public void run() {
					// 先弹出公共提示的dialog框
					final PublicDialog dialog = new PublicDialog(
					CheckUpdateActivity.this, R.style.dialog_style, mHandler);
					dialog.setCancelable(false);//点击框外不提示
					dialog.show();
					// The right-button case in mHandler expects msg.obj to be an UpgradeBean
					// carrying this flag and this URL.
					dialog.setMustUpdate(forbidden);
					dialog.setApkUrl(downloadUrl);
					// Both branches set the same description; only the left button label differs,
					// "退出" for a forced update and "取消" for an optional one.
					if (forbidden) {
					// 必需升级
					dialog.setContent(describe);
					dialog.setTwoBntText("退出", "升级");
					} else {
					// 可选升级
					dialog.setContent(describe);
					dialog.setTwoBntText("取消", "升级");
				}
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				// Width is 500/720 of the screen width, multiplied first to keep integer
				// precision: a 1080 px screen gives 500*1080/720 = 750 px.
				params.width = 500 * DPIUtil.getScreen_width() / 720;
				params.gravity = Gravity.CENTER;
				win.setAttributes(params);
			}
		});
	}
	
	/**
	 * handlers 处理类
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_UPDATE:
				checkUpdate();
				break;
			case HandlerMsgId.MSG_DIALOG_LEFT_BUTTON:
				finish();
				break;
			case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:
				// The cast assumes the sender put an UpgradeBean in obj; any other type throws
				// ClassCastException.
				UpgradeBean uBean = (UpgradeBean) msg.obj;
				boolean isMustUpdate = uBean.isMustUpdate();
				String apkUrl = uBean.getApkUrl();
				UpdateManager mUpdateManager = new UpdateManager(
								CheckUpdateActivity.this, mHandler,
								isMustUpdate, apkUrl);
				mUpdateManager.checkUpdateInfo(1);
				break;
			// Cancelling the download closes the activity, just as the left button does.
			case HandlerMsgId.MSG_APK_DOWN_CANCEL:
				finish();
				break;
			}
		};
	};
}
