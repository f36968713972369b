/*
 * Broadcast receiver that runs the message client's heartbeat check on a new thread. It does this
 * only for its own action, and only while MessageClient.blnAlarmExcute is set.
 */
package com.jd.mrd.common.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每60秒的闹钟广播：检查网络与长连接并发心跳
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {

	private static final String ACTION_HREAT = "msg_hreat_intent_key";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, or the flag being off, ends the broadcast without work.
		if (!ACTION_HREAT.equals(intent.getAction()) || !MessageClient.blnAlarmExcute) {
			return;
		}
		// 网络操作不放在主线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageClient.getInstance(null, null, null).nioClientHreat();
			}
		}).start();
	}
}
