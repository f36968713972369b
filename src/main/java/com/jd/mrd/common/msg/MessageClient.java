package com.jd.mrd.common.msg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.util.JDLog;

import java.io.Serializable;

/**
 * Process-wide singleton. It owns the long link (tcpc) and the repeating alarm whose broadcasts
 * lead to nioClientHreat.
 */
public class MessageClient implements Serializable {

	private static final long serialVersionUID = -2015021000001L;
	private static final String TAG = "MessageClient";

	private static MessageClient msgClient = null;// for realizing by singleton

	private NIOClientNative tcpc = null;// for realizing long link
	private Application application = null;// for getting getSystemService,etc;
	private ICallBack iCallBack = null;// for callBack at receive message
	private String registerAppId = null;// for message type
	private String registerId = null;// for message to whom
	private String deviceId;// the device id
	private AlarmManager alarm = null;//timer for check net for long link

	public static boolean blnSendNetData = true; // check & heat to server,if false,do nothing
	public static boolean blnAlarmExcute = true;
	public static boolean isAlarmRun = false;

	private boolean lastNetReachable = true; // net reachable status
	private boolean currentNetReachable = false;
	private boolean blnLastSendData = true; // last can communicate with server
	private int hreatCount = 0; // already check & heat count
	private int hreatRate = 3; // check & heat to server total count,when get this count then check net & server

	private static int ALARM_MILLIS = 60 * 1000;// repeat 1 minute
	// unique id for repeating alarm
	private static int MSG_REPREAT_REQUEST_CODE = 20000;

	/**
	 * Create message client that declared by singleton
	 * 
	 * @param application
	 * @param iCallBack
	 * @param registerAppId
	 */
	private MessageClient(Context application, ICallBack iCallBack, String registerAppId) {
		super();
		// The Context passed in must be an Application, or this cast throws ClassCastException.
		this.application = (Application) application;
		this.iCallBack = iCallBack;
		this.registerAppId = registerAppId;
		
		MessageCommonDatabaseHelper.init(application);
	}

	/**
	 * Get instance of message client for happening singleton
	 * 
	 * @param application
	 * @param iCallBack
	 * @param registerAppId
	 * @return
	 */
	public static MessageClient getInstance(Application application, ICallBack iCallBack, String registerAppId) {
		// Only the first call creates the client. Later calls replace just the fields whose
		// argument is non-null, so passing null keeps the earlier application, callback or app id.
		if (msgClient == null) {
			msgClient = new MessageClient(application, iCallBack, registerAppId);
			MsgBaseAlication.setICallBack(iCallBack);
		} else {
			if (application != null) {
				msgClient.application = application;
			}

			if (iCallBack != null) {
				msgClient.iCallBack = iCallBack;
				MsgBaseAlication.setICallBack(iCallBack);
			}

			if (registerAppId != null) {
				msgClient.registerAppId = registerAppId;
			}
		}

		return msgClient;
	}

	/**
	 * Sync check for establish the long link and heat server.
	 * 
	 * @param registerId
	 * @return true:normal,false:fail
	 */
	public boolean registerSync(String registerId) {
		this.registerId = registerId;

		// These static flags were cleared by release(), so registering turns heartbeats back on.
		blnAlarmExcute = true;
		blnSendNetData = true;
		
		try {
			tcpc = NIOClientNative.getInstance(ClientConfig.getNIOAddress(ClientConfig.isRealServer),
					ClientConfig.getNIOPort(ClientConfig.isRealServer), this.registerAppId, iCallBack);
			tcpc.setDeviceId(getDeviceId());
		} catch (Exception e) {
			JDLog.e(TAG, "|msg=registerSync error " + e.getMessage());
		}

		return tcpc != null && tcpc.registerSync(registerId);
	}

	/**
	 * Register info for async , and check for establish the long link and heat server Just use for call~
	 * 
	 * @param registerId
	 *            the unique id for server
	 */
	public void registerAsync(String registerId) {
		this.registerId = registerId;

		blnAlarmExcute = true;
		blnSendNetData = true;
		
		// Copied into finals so the background thread uses the values from this call.
		final String tempRegisterId = registerId;
		final String tempRegisterAppId = getRegisterAppId();
		final String deviceId = getDeviceId();

		// 删除登录信息，为了保证业务线不对，用户id对，设备id不对情况
		MessageCommonDatabaseHelper.deleteUserInfo();
		// 记录业务线、用户id、设备id
		MessageCommonDatabaseHelper.insertUserInfo(registerId, deviceId, tempRegisterAppId);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tcpc = NIOClientNative.getInstance(ClientConfig.getNIOAddress(ClientConfig.isRealServer),
							ClientConfig.getNIOPort(ClientConfig.isRealServer), tempRegisterAppId, iCallBack);
					tcpc.setDeviceId(deviceId);

					tcpc.registerSync(tempRegisterId);
				} catch (Exception e) {
					JDLog.e(TAG, "|msg=registerAsync error " + e.getMessage());
				}

				// if stop re alarm then no,once is hreat
				if (!isAlarmRun) {
					// time for repeat
					long firsTime = SystemClock.elapsedRealtime();

					// retry timer by alarm for android
					Intent intent = new Intent(application, MsgBroadcastReceiver.class);
					intent.setAction("msg_hreat_intent_key");// message hreat
					// A fixed request code and action give the same PendingIntent each time, so
					// scheduling again replaces the alarm instead of adding a second one.
					PendingIntent sender = PendingIntent.getBroadcast(application, MSG_REPREAT_REQUEST_CODE,
							intent, 0);

					// schedule alarm; use info for repeat sending message
					alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firsTime, ALARM_MILLIS, sender);
					isAlarmRun = true;
				}
			}
		}).start();
	}

	/**
	 * Release long link clear db for reLogin,and all stop run
	 */
	public void release() {
		// While blnSendNetData is false, nioClientHreat returns at once until a register call sets
		// it again.
		blnSendNetData = false;
		blnAlarmExcute = false;
		iCallBack = null; 
		// 删除登录信息，为了保证业务线不对，用户id对，设备id不对情况
		MessageCommonDatabaseHelper.deleteUserInfo();

		if (tcpc != null) {
			tcpc.release();
		}
	}

	/**
	 * Send message to special device,sync send
	 * 
	 * @param msg
	 *            the json data to send
	 * @return true:normal,false:fail
	 */
	public boolean sendMessage(String msg) {
		// Returns false without sending when no link has been created yet.
		boolean result = false;

		if (tcpc != null) {
			result = tcpc.sendMsgSync(msg);
		}

		return result;
	}

	/**
	 * Check net then heat server
	 */
	public void nioClientHreat() {
		if (!blnSendNetData) {
			JDLog.i(TAG, "|msg=nioClientHreat blnSendNetData is " + blnSendNetData);
			return;
		}

		// With no link yet, this tick only creates it; checking starts on the next tick.
		if (tcpc == null) {
			try {
				tcpc = NIOClientNative.getInstance(ClientConfig.getNIOAddress(ClientConfig.isRealServer),
						ClientConfig.getNIOPort(ClientConfig.isRealServer), this.registerAppId, this.iCallBack);
				MonitorLogUpload.getInstance().uploadLog_debug("registerId=" + registerId+"_registerAppId="+registerAppId, "MessageClient.NIOClientNative.getInstance");
			} catch (Exception e) {
				JDLog.e(TAG, "|msg=registerSync error " + e.getMessage());
			}
			hreatCount = 0;
		} else {
			try {
				// the fist can't reach server then again
				if (blnLastSendData == false) {
					blnLastSendData = msgClient.registerSync(msgClient.getRegisterId());
					MonitorLogUpload.getInstance().uploadLog_debug("registerId=" + registerId+"_registerAppId="+registerAppId+"_blnLastSendData+"+blnLastSendData, "MessageClient.msgClient.registerSync");
					hreatCount = 0;
					return;
				}

				// Keeps the count within 0..hreatRate-1 so it cannot grow without bound.
				hreatCount %= hreatRate;
				if (hreatCount == (hreatRate - 1)) {
					blnLastSendData = tcpc.checkNIOClient();
					MonitorLogUpload.getInstance().uploadLog_debug("registerId=" + registerId+"_registerAppId="+registerAppId+"_blnLastSendData+"+blnLastSendData, "MessageClient.tcpc.checkNIOClient()");
					hreatCount++;
					return;
				}

				// 判断网络状态
				currentNetReachable = tcpc.checkNetReachable() && tcpc.isConnectioned();// 判断，联网

				if (currentNetReachable == false) {
					// Remembers the outage so the first reachable tick afterwards re-registers.
					lastNetReachable = currentNetReachable;
					// 网络不可访问
					hreatCount++;
					return;
				}

				// 判断网络状态变化情况
				if (currentNetReachable == true && lastNetReachable == false) {
					blnLastSendData = msgClient.registerSync(msgClient.getRegisterId());
					MonitorLogUpload.getInstance().uploadLog_debug("registerId=" + registerId+"_registerAppId="+registerAppId+"_blnLastSendData+"+blnLastSendData, "MessageClient.msgClient.registerSync()");
					lastNetReachable = currentNetReachable;
					hreatCount = 0;
					return;
				}
			} catch (Exception e) {
				JDLog.e(TAG, "|msg=nioClientHreat error " + e.getMessage());
			}

			// Reached when the network stayed reachable, or after an exception, so the cycle still
			// advances.
			hreatCount++;
		}

		return;
	}

	public String getRegisterAppId() {
		return registerAppId;
	}

	public void setRegisterAppId(String registerAppId) {
		this.registerAppId = registerAppId;
	}

	public String getRegisterId() {
		return registerId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public AlarmManager getAlarm() {
		return alarm;
	}

	public void setAlarm(AlarmManager alarm) {
		this.alarm = alarm;
	}

	public ICallBack getiCallBack() {
		return iCallBack;
	}

	public void setiCallBack(ICallBack iCallBack) {
		this.iCallBack = iCallBack;
	}

}
