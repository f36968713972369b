/*
 * Holds the request-method enum and a swappable shared loading dialog that defaults to the
 * CommonLoadingDialog singleton; setDialog replaces it for every later getDialog caller.
 */
package com.jd.mrd.network_common.constant;

import com.jd.mrd.network_common.view.CommonLoadingDialog;

/**
 * 网络模块常量：请求方式和请求时共用的加载框
 */
public class NetworkConstant {

	public enum HttpMethod {
		GET, POST
	}

	private static CommonLoadingDialog dialog = CommonLoadingDialog.getInstanceDialog();

	public static CommonLoadingDialog getDialog() {
		return dialog;
	}

	public static void setDialog(CommonLoadingDialog loadingDialog) {
		dialog = loadingDialog;
	}
}
