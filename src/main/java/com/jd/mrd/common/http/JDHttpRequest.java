/*
 * Runs HTTP requests on a fixed-size thread pool and reports every step to the request's listener
 * on the main thread. addTask queues the setting. The worker posts onStart, opens the connection,
 * fails on any status other than 200, and reads the whole body into memory while posting progress.
 * It then decodes a bitmap when the type is IMAGE and posts onSuccess. Any exception along the way
 * becomes one posted onError.
 */
package com.jd.mrd.common.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池中执行http请求，回调都在主线程
 */
public class JDHttpRequest {

	private static final String TAG = "JDHttpRequest";

	public interface IHttpTaskListener {
		void onStart();

		void onSuccess(HttpResponse response);

		void onProgress(int currProgress, int currDataLength, int maxDataLength);

		void onError(HttpError httpError);
	}

	/**
	 * The pool is static and shared by all requests, so at most MAX_DEFAULT_THREAD of them run at
	 * once and the rest wait in the queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(Configuration.MAX_DEFAULT_THREAD);

	public static void addTask(final HttpRequestSetting setting) {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				execute(setting);
			}
		});
	}

	private static void execute(HttpRequestSetting setting) {
		// The listener is used without a null check, so every setting must carry one.
		final IHttpTaskListener listener = setting.getListener();
		// The Handler is bound to the main looper, so all callbacks run on the main thread in the
		// order they were posted: start, then progress, then success or error.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(setting.getUrl()).openConnection();
			conn.setConnectTimeout(Configuration.MAX_TIME_OUT);
			conn.setReadTimeout(Configuration.MAX_READ_TIME_OUT);
			conn.setRequestMethod(setting.isPost() ? "POST" : "GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// A status other than 200 goes straight to the catch block below and reaches the
				// listener as this HttpError.
				throw new HttpError("http code " + code, null);
			}
			// Progress is posted only when the server sends a length. A length of -1 (unknown) or
			// 0 means no progress callbacks at all.
			final int max = conn.getContentLength();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				// curr is copied into a final local on each loop, so each posted Runnable reports
				// the count at the time it was posted. For example, 8192 of 16384 bytes is
				// reported as 50.
				final int curr = out.size();
				if (max > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(curr * 100 / max, curr, max);
						}
					});
				}
			}
			in.close();
			byte[] data = out.toByteArray();
			Bitmap bitmap = null;
			// For any other type the body is read and then dropped, and onSuccess gets a response
			// with a null bitmap.
			if (setting.getType() == HttpRequestSetting.TYPE.IMAGE) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					throw new HttpError("not an image", null);
				}
			}
			final HttpResponse response = new HttpResponse(bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(response);
				}
			});
		} catch (Exception e) {
			JDLog.e(TAG, "|msg=request error " + setting.getUrl() + " " + e);
			// Exceptions that are not HttpError are wrapped, with their toString as the message
			// and themselves as the cause.
			final HttpError error = e instanceof HttpError ? (HttpError) e : new HttpError(e.toString(), e);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(error);
				}
			});
		} finally {
			if (conn != null) {
				// Disconnecting in finally frees the connection on both the success path and the
				// error path.
				conn.disconnect();
			}
		}
	}
}
