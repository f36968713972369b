/*
 * Runs one blocking request on a new background thread per call. It hands the outcome to the main
 * thread through a Handler, so callbacks may touch views. onStartCallBack fires on the calling
 * thread before the worker starts. The reply is whatever arrives before the first line break. Any
 * failure, from parsing the address through reading, goes to onError with httpCode left at 0.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jd.mrd.network_common.bean.SocketRequestBean;
import com.jd.mrd.network_common.error.NetworkError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Socket 请求：连接 url 给出的 host:port，发送 bodyMap 的 JSON 加换行，读回一行作为结果。
 * 结果在主线程回调。
 */
public class SocketManager {

	public static <T> void sendSocket(Context context, final SocketRequestBean<T> request) {
		final String tag = request.getUrl() + request.getTag();
		final Handler handler = new Handler(Looper.getMainLooper());
		request.getCallBack().onStartCallBack(tag);
		new Thread() {
			@Override
			public void run() {
				String address = request.getUrl();
				if (address.contains("://")) {
					address = address.substring(address.indexOf("://") + 3);
				}
				int colon = address.lastIndexOf(':');
				Socket socket = null;
				try {
					socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
					OutputStream out = socket.getOutputStream();
					out.write((new JSONObject(request.getBodyMap()).toString() + "\n").getBytes(request.getCharset()));
					out.flush();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), request.getCharset()));
					// Returns null if the server closes without sending a line; that null is still
					// delivered to onSuccessCallBack.
					final String line = in.readLine();
					handler.post(new Runnable() {
						@Override
						public void run() {
							request.getCallBack().onSuccessCallBack(line, tag);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetworkError error = new NetworkError();
							error.setErrorStr(e.toString());
							request.getCallBack().onError(error, e.getMessage(), tag);
						}
					});
				} finally {
					try {
						if (socket != null)
							socket.close();
					} catch (Exception e) {
					}
				}
			}
		}.start();
	}
}
