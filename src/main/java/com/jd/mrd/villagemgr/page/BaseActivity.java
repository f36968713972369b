/*
 * Base activity that, while resumed, listens for four app broadcast actions and reacts to each: it
 * shows a message dialog, returns to the login screen on a session or permission failure, or shows
 * a forced-logout dialog on a kick-out. Dialog buttons report back through the two Handlers given
 * to PublicDialog. One closes the message client and returns to login; the other finishes,
 * releases the message client and ends the process. Registering in onResume and unregistering in
 * onPause keeps the receiver active only while the activity is in the foreground.
 */
package com.jd.mrd.villagemgr.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.msg.MessageClient;
import com.jd.mrd.security.sdk.ExceptionKit;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.AppConstant;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

/**
 * Activity基类
 * 
 *
 */
public class BaseActivity extends FragmentActivity {
	private LayoutInflater inflater = null;
	
	public JDSendApp appBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//系统安全SDK
		ExceptionKit.setActivity(this, ClientConfig.isReportCrashToServer, ClientConfig.isReportCrashForTest);
		inflater = getLayoutInflater();
		// Shared application object, exposed publicly so subclasses can reach app-wide state.
		appBean = JDSendApp.getInstance();
	}

	/**
	 * Handler given to the transfer-message dialog; its right-button message finishes the
	 * activity, releases the message client and kills the process.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON:// 确定退出
				finish();
				MessageClient msgClient = MessageClient.getInstance(null, null, null);
				msgClient.release();
				// Ends the whole process, not just this activity, so it runs only after the client
				// release above.
				System.exit(0);
				break;

			}
		};
	};

	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here and again in onDestroy means the second call finds no registration;
		// unRegisterReceiver absorbs that.
		unRegisterReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void dialogOnExit() {
		PublicDialog dialog = new PublicDialog(BaseActivity.this, R.style.dialog_style, mHandler);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setContent("你的账号已在其他设备登录。如果这不是你的操作，你的登录密码可能已经泄露。");
		dialog.setSingleBtnText("确定");
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080*490/720
		// = 735, while 490/720 alone would be 0.
		params.width = DPIUtil.getScreen_width() * 490 / 720;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
	}
	
	/**
	 * Handler for the forced-logout dialog's single button: it closes the message client and opens
	 * the login screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerMsgId.MSG_DIALOG_SINGLE_BUTTON:
				JDSendApp.getInstance().closeMsgClient();
				
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				// CLEAR_TOP removes activities above an existing LoginActivity in the task instead
				// of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		};

	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String showMsg = intent.getStringExtra("msg");
			// Each branch compares against the same action strings that registerReceiver adds to
			// its filter, so only these four actions arrive.
			if (action.equals("com.jd.mrd.village.transfer")) {
				// 弹出消息提示框
				PublicDialog dialog = new PublicDialog(BaseActivity.this,
						R.style.dialog_style, handler);
				dialog.setCancelable(true);
				dialog.show();
				dialog.setContent(showMsg);
				dialog.setSingleBtnText("确认");
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.width = DPIUtil.getScreen_width() *500 / 720;
				params.gravity = Gravity.CENTER;
				win.setAttributes(params);
			} else if (action.equals("com.village.broadcast.session_fail")) {
				// 会话失效
				CommonUtil.showToast(BaseActivity.this, "会话失效,请重新登陆");
				JDSendApp.getInstance().closeMsgClient();
				// A LoginActivity receiving this broadcast only shows the toast and closes the
				// client, so it does not relaunch or finish itself.
				if (!(BaseActivity.this instanceof LoginActivity)) {
					Intent intent1 = new Intent(BaseActivity.this,
							LoginActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent1);
					finish();
				}

			} else if (action.equals("com.village.broadcast.permission_fail")) {
				// 权限验证失败
				CommonUtil.showToast(BaseActivity.this, "权限验证失败,请重新登陆");
				JDSendApp.getInstance().closeMsgClient();
				if (!(BaseActivity.this instanceof LoginActivity)) {
					Intent intent2 = new Intent(BaseActivity.this,
							LoginActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				}

			} else if (action.equals("com.jd.mrd.villagey.kickOut")) {//登陆后被踢出

				dialogOnExit();
			}
		}
	};

	private final void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jd.mrd.village.transfer");
		filter.addAction("com.village.broadcast.permission_fail");
		filter.addAction("com.village.broadcast.session_fail");
		filter.addAction("com.jd.mrd.villagey.kickOut");
		// Only senders holding AppConstant.BROADCAST_PERMISSION can deliver these actions to this
		// receiver.
		registerReceiver(receiver, filter, AppConstant.BROADCAST_PERMISSION, null);
	}

	private final void unRegisterReceiver() {
		if (receiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException when the receiver is not
				// registered, which happens on the second of the pause and destroy calls.
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}

}
