/*
 * Posts one file as a multipart upload over HttpURLConnection, blocking the calling thread. It
 * reports the size, progress and outcome through the entity's ProgressListener.
 */
package com.jd.mrd.villagemgr.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传
 */
public class UpLoadUtil {

	private static final int TIME_OUT = 30 * 1000;

	/**
	 * 在当前线程把 file 以表单字段 "file" POST 到 url；HTTP 200 时把响应正文交给 listener.sucess，否则 listener.fail
	 */
	public static void uploadPhoto(String url, FileUploadMultipartRequestEntity.ProgressListener listener, File file) {
		HttpURLConnection conn = null;
		String body;
		try {
			FileUploadMultipartRequestEntity entity = new FileUploadMultipartRequestEntity("file", file, listener);
			long length = entity.getContentLength();
			// The total size is reported before connecting, so the listener knows it before the
			// first uploadProgress call.
			listener.size(length);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", entity.getContentType());
			// Fixed-length streaming sends the body without buffering all of it, so this length
			// must match exactly what writeTo writes.
			conn.setFixedLengthStreamingMode(length);
			OutputStream out = conn.getOutputStream();
			entity.writeTo(out);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.fail();
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			body = bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			listener.fail();
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		listener.sucess(body);
	}
}
