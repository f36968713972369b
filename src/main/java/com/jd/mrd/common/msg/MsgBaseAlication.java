/*
 * Application base class that keeps the message callback in a static field.
 */
package com.jd.mrd.common.msg;

import android.app.Application;

/**
 * 使用长连接消息的应用基类，保存当前的消息回调
 */
public class MsgBaseAlication extends Application {

	private static ICallBack iCallBack;

	public static void setICallBack(ICallBack callBack) {
		iCallBack = callBack;
	}
}
