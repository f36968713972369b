/*
 * Holds one connection to one host and port for the whole process. Registering or sending connects
 * on demand. A connect opens a blocking socket with a timeout, switches it to non-blocking and
 * registers it for reads on a selector. The selector and callback are handed to a reader that
 * delivers incoming messages. close stops the reader, wakes the selector and closes the channel.
 * The connection counts as up only while both the channel and the reader are alive.
 */
package com.jd.mrd.common.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.mrd.common.util.JDLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

/**
 * 长连接客户端(进程内单例)。
 * 报文：双方都发UTF-8的json对象，一个接一个；本端每个对象后加"\n"，收到的由NIOClientChannelRead按括号切分。
 * 本端发出：注册 {"type":"register","registerId","registerAppId","deviceId"}，
 * 心跳 {"type":"heart",同上字段}，回执 {"type":"reply","uuid","receiverId","receiverAppId","socketCategory"}。
 * 连接在需要时(注册、发送)才建立，断开后下次注册时重连。
 */
public class NIOClientNative {

	private static final String TAG = "NIOClientNative";
	static final String TYPE_REGISTER = "register";
	static final String TYPE_HEART = "heart";
	static final String TYPE_REPLY = "reply";
	private static final int CONNECT_TIME_OUT = 10 * 1000;

	private static NIOClientNative instance;

	private final String host;
	private final int port;
	private String registerAppId;
	private ICallBack iCallBack;
	private String deviceId;
	private String registerId;

	private SocketChannel channel;
	private Selector selector;
	private NIOClientChannelRead reader;
	private Charset cs = Charset.forName("utf-8");

	private NIOClientNative(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * 取得连向host:port的客户端；不为null的registerAppId、iCallBack替换原值
	 */
	public static synchronized NIOClientNative getInstance(String host, int port, String registerAppId,
			ICallBack iCallBack) {
		// A different host or port drops the old connection and builds a new client, which loses
		// the earlier appId, callback, device id and register id unless they are passed again.
		if (instance == null || !instance.host.equals(host) || instance.port != port) {
			if (instance != null) {
				instance.release();
			}
			instance = new NIOClientNative(host, port);
		}
		if (registerAppId != null) {
			instance.registerAppId = registerAppId;
		}
		if (iCallBack != null) {
			instance.iCallBack = iCallBack;
			// A running reader gets the new callback at once; otherwise connect passes the stored
			// one to the next reader.
			if (instance.reader != null) {
				instance.reader.setICallBall(iCallBack);
			}
		}
		return instance;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 连接(未连接时)并发送注册信息
	 * @return 注册信息已发出
	 */
	public synchronized boolean registerSync(String registerId) {
		// registerId is stored first because controlMessage reads it for the register message and
		// for every later heartbeat.
		this.registerId = registerId;
		try {
			// A half-closed state, such as an open channel whose reader has ended, is torn down
			// before reconnecting, so no old selector or reader is left behind.
			if (!isConnectioned()) {
				close();
				connect();
			}
		} catch (IOException e) {
			JDLog.e(TAG, "|msg=connect error " + e.getMessage());
			close();
			return false;
		}
		return sendMsgSync(controlMessage(TYPE_REGISTER));
	}

	/**
	 * 发送一条json，未连接时先连接
	 */
	public synchronized boolean sendMsgSync(String json) {
		try {
			if (!isConnectioned()) {
				close();
				connect();
			}
			// A newline follows each JSON object. Writes loop because a non-blocking channel may
			// accept only part of the buffer per call.
			ByteBuffer buf = cs.encode(json + "\n");
			while (buf.hasRemaining()) {
				channel.write(buf);
			}
			return true;
		} catch (IOException e) {
			JDLog.e(TAG, "|msg=sendMsgSync error " + e.getMessage());
			// After any I/O failure the connection is closed, so the next send or register starts
			// a fresh one.
			close();
			return false;
		}
	}

	/**
	 * 向服务端发心跳；未连接或发送失败返回false
	 */
	public synchronized boolean checkNIOClient() {
		// A heartbeat never reconnects. A dead connection only returns false, and reconnecting is
		// left to registerSync.
		if (!isConnectioned()) {
			return false;
		}
		return sendMsgSync(controlMessage(TYPE_HEART));
	}

	public boolean checkNetReachable() {
		Context context = MessageClient.getInstance(null, null, null).getApplication();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Reachable means an active network is reported as connected, or false when there is no
		// application or no connectivity service.
		return info != null && info.isConnected();
	}

	/**
	 * 连接建立且读线程仍在运行(服务端关闭连接后读线程结束)
	 */
	public boolean isConnectioned() {
		// Not synchronized, so it may run alongside a connect or close on another thread.
		return channel != null && channel.isConnected() && reader != null && reader.isAlive();
	}

	/**
	 * 断开连接，之后注册或发送时会重连
	 */
	public synchronized void release() {
		close();
	}

	private void connect() throws IOException {
		channel = SocketChannel.open();
		// The socket connects while still blocking so that the timeout applies. It is switched to
		// non-blocking only afterwards, because a selector requires non-blocking channels.
		channel.socket().connect(new InetSocketAddress(host, port), CONNECT_TIME_OUT);
		channel.configureBlocking(false);
		selector = Selector.open();
		channel.register(selector, SelectionKey.OP_READ);
		reader = new NIOClientChannelRead(selector, iCallBack);
		reader.start();
	}

	private void close() {
		if (reader != null) {
			// The stop flag is set before the selector is woken, so the reader sees it when its
			// select returns and then exits.
			reader.setBlnStop(true);
			reader = null;
		}
		if (selector != null) {
			selector.wakeup();
			selector = null;
		}
		if (channel != null) {
			try {
				// Errors while closing are ignored, and the fields are nulled in any case, so
				// isConnectioned reports false afterwards.
				channel.close();
			} catch (IOException e) {
			}
			channel = null;
		}
	}

	private String controlMessage(String type) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", type);
			obj.put("registerId", registerId);
			obj.put("registerAppId", registerAppId);
			// org.json drops a key whose value is null, so any id not yet set is left out of the
			// message rather than sent as null.
			obj.put("deviceId", deviceId);
		} catch (JSONException e) {
		}
		return obj.toString();
	}
}
