/*
 * One process-wide loading dialog, bound to a single Activity at a time. Showing it for a
 * different Activity drops the old dialog and builds a new one. Only the owning Activity can
 * dismiss it. Only getInstanceDialog is synchronized.
 */
package com.jd.mrd.network_common.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.jd.mrd.network_common.R;

/**
 * 网络请求时共用的加载框，同一时刻只显示一个
 */
public class CommonLoadingDialog {

	private static CommonLoadingDialog instance;

	private Dialog dialog;
	private Activity owner;

	public static synchronized CommonLoadingDialog getInstanceDialog() {
		if (instance == null) {
			instance = new CommonLoadingDialog();
		}
		return instance;
	}

	public void showDialog(Activity activity) {
		showDialog(activity, null);
	}

	public void showDialog(Activity activity, String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A Dialog belongs to the window of the Activity that created it, so a different caller
		// needs a new one; dismissDialog(owner) first clears the old dialog.
		if (dialog == null || owner != activity) {
			dismissDialog(owner);
			owner = activity;
			dialog = new Dialog(activity, R.style.dialog_style);
			dialog.setContentView(R.layout.loading);
			dialog.setCanceledOnTouchOutside(false);
		}
		TextView text = (TextView) dialog.findViewById(R.id.loading_txt);
		if (text != null) {
			text.setText(TextUtils.isEmpty(msg) ? activity.getString(R.string.loading_txt) : msg);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog(Activity activity) {
		if (dialog == null || owner != activity) {
			return;
		}
		// A finishing Activity skips dismiss, but the dialog is still forgotten below, so the next
		// show starts fresh.
		if (dialog.isShowing() && !activity.isFinishing()) {
			dialog.dismiss();
		}
		dialog = null;
		owner = null;
	}
}
