/*
 * Abstract base for support-library fragments that sets up crash reporting, runs subclass setup
 * hooks in a fixed order, and reacts to app-wide broadcasts. A receiver is registered on the host
 * activity in onCreate and unregistered in onDestroy. A session or permission failure closes the
 * message client, opens the login screen and finishes the host. A kick-out broadcast instead shows
 * a non-cancelable dialog wired to mHandler, whose single-button message does the same.
 */
package com.jd.mrd.villagemgr.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.security.sdk.ExceptionKit;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.utils.AppConstant;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public abstract class BaseFragment extends Fragment {

	/**
	 * Host activity saved in onAttach; it is never cleared, so it still refers to the old activity
	 * after detach.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActivity() is non-null here because onAttach runs before onCreate.
		ExceptionKit.setActivity(getActivity(),
				ClientConfig.isReportCrashToServer,
				ClientConfig.isReportCrashForTest);
		this.registerReceiver();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the host activity's onCreate, in a fixed order, so initData and setListener
		// can use what initView prepared.
		initView();
		initData();
		setListener();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void setListener();

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String msg = intent.getStringExtra("msg");
			Intent i;
			if (action.equals("com.village.broadcast.session_fail")) {
				CommonUtil.showToast(getActivity(), "会话失效,请重新登陆");
				JDSendApp.getInstance().closeMsgClient();
				i = new Intent(getActivity(), LoginActivity.class);
				// If LoginActivity is already in the task, the activities above it are cleared.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				getActivity().finish();
			} else if (action.equals("com.village.broadcast.permission_fail")) {
				CommonUtil.showToast(getActivity(), "权限验证失败,请重新登陆");
				JDSendApp.getInstance().closeMsgClient();
				i = new Intent(getActivity(), LoginActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				getActivity().finish();
			} else if (action.equals("com.jd.mrd.villagey.kickOut")) {
				dialogOnExit();
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only this message id is acted on; any other id is ignored.
			case HandlerMsgId.MSG_DIALOG_SINGLE_BUTTON:
				JDSendApp.getInstance().closeMsgClient();
				final Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
			}

		}
	};

	public void dialogOnExit() {

		PublicDialog tmpDialog = new PublicDialog(getActivity(),
				R.style.dialog_style, mHandler);
		tmpDialog.setCancelable(false);
		tmpDialog.show();
		tmpDialog.setContent("你的账号已在其他设备登录。如果这不是你的操作，你的登录密码可能已经泄露。");
		tmpDialog.setSingleBtnText("确定");
		Window win = tmpDialog.getWindow();
		WindowManager.LayoutParams params = tmpDialog.getWindow().getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
		// * 490 / 720 = 735, whereas 490 / 720 alone would be 0.
		params.width = DPIUtil.getScreen_width() * 490 / 720;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
	}

	private final void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jd.mrd.village.transfer");
		intentFilter.addAction("com.village.broadcast.permission_fail");
		intentFilter.addAction("com.village.broadcast.session_fail");
		intentFilter.addAction("com.jd.mrd.villagey.kickOut");
		// Only senders holding AppConstant.BROADCAST_PERMISSION reach this receiver, and the null
		// scheduler makes onReceive run on the main thread.
		getActivity().registerReceiver(receiver, intentFilter, AppConstant.BROADCAST_PERMISSION, null);
	}

	private final void unRegisterReceiver() {
		if (receiver != null) {
			// Any exception, such as unregistering a receiver that is not registered, is swallowed
			// so onDestroy still completes.
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {

			}
		}
	}

	public Activity getmActivity() {
		return mActivity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unRegisterReceiver();
	}
}
